/*
 * Stores a free-form log as its type and data strings in the JSON of table event_misc; a pack puts
 * these under log_data.
 */
package lib.tracking.core.store;

import org.json.JSONException;
import org.json.JSONObject;

/** Any other log (table event_misc): its type and data. */
public class EventMiscRecord extends BaseRecord {
    public String logType;
    public String data;

    @Override
    public String table() {
        return "event_misc";
    }

    @Override
    protected void writeJson(JSONObject json) throws JSONException {
        json.put("log_type", logType);
        json.put("data", data);
    }

    @Override
    protected void readJson(JSONObject json) {
        // Missing keys read back as null, not as empty text.
        logType = json.optString("log_type", null);
        data = json.optString("data", null);
    }
}
