/*
 * Counts one health metric under a key and a state in table monitor; EventStore writes these rows
 * from pack counts and reads due rows by local time.
 */
package lib.tracking.core.store;

import org.json.JSONException;
import org.json.JSONObject;

/** A counter of the tracker's own health (table monitor): key, state and count. */
public class MonitorRecord extends BaseRecord {
    public static final String TABLE = "monitor";

    public String key;
    public String state;
    public int count;

    public MonitorRecord() {
    }

    public MonitorRecord(String key, String state, int count) {
        this.key = key;
        this.state = state;
        this.count = count;
        // Stamped with the current time so the due-row query, which selects by local time, picks
        // the row up once its UTC day is over.
        this.localTimeMs = System.currentTimeMillis();
    }

    @Override
    public String table() {
        return TABLE;
    }

    @Override
    protected void writeJson(JSONObject json) throws JSONException {
        json.put("key", key);
        json.put("state", state);
        json.put("count", count);
    }

    @Override
    protected void readJson(JSONObject json) {
        key = json.optString("key", null);
        state = json.optString("state", null);
        count = json.optInt("count");
    }
}
