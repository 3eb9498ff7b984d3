/*
 * Stores a named event, a bav flag and its params text in table eventv3; packs carry these under
 * event_v3.
 */
package lib.tracking.core.store;

import org.json.JSONException;
import org.json.JSONObject;

/** A named event with its params as a JSON string (table eventv3). */
public class EventV3Record extends BaseRecord {
    public String event;
    public boolean isBav;
    public String data;

    public EventV3Record() {
    }

    public EventV3Record(String event, boolean isBav, String data) {
        this.event = event;
        this.isBav = isBav;
        this.data = data;
    }

    @Override
    public String table() {
        return "eventv3";
    }

    @Override
    protected void writeJson(JSONObject json) throws JSONException {
        json.put("event", event);
        // The flag is stored as 1 or 0 and reads back as true only for exactly 1.
        json.put("is_bav", isBav ? 1 : 0);
        // params stays a string inside the JSON rather than a nested object.
        json.put("params", data);
    }

    @Override
    protected void readJson(JSONObject json) {
        event = json.optString("event", null);
        isBav = json.optInt("is_bav") == 1;
        data = json.optString("params", null);
    }
}
