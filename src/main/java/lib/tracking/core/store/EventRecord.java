/*
 * Stores a simple event as category, tag and label in the JSON of table event; a pack lists them
 * under event.
 */
package lib.tracking.core.store;

import org.json.JSONException;
import org.json.JSONObject;

/** A plain event (table event): category, tag and label. */
public class EventRecord extends BaseRecord {
    public String category;
    public String tag;
    public String label;

    @Override
    public String table() {
        return "event";
    }

    @Override
    protected void writeJson(JSONObject json) throws JSONException {
        // Putting a null removes the key, so a null field is absent from the JSON and reads back
        // as null.
        json.put("category", category);
        json.put("tag", tag);
        json.put("label", label);
    }

    @Override
    protected void readJson(JSONObject json) {
        category = json.optString("category", null);
        tag = json.optString("tag", null);
        label = json.optString("label", null);
    }
}
