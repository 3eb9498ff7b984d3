/*
 * Stores the end of a session as a duration and a stop time in table terminate; a pack sends a
 * session's terminates together.
 */
package lib.tracking.core.store;

import org.json.JSONException;
import org.json.JSONObject;

/** The end of a session (table terminate): how long it lasted. */
public class TerminateRecord extends BaseRecord {
    public long duration;
    public long stopTimeMs;

    @Override
    public String table() {
        return "terminate";
    }

    @Override
    protected void writeJson(JSONObject json) throws JSONException {
        json.put("duration", duration);
        json.put("stop_time", stopTimeMs);
    }

    @Override
    protected void readJson(JSONObject json) {
        duration = json.optLong("duration");
        // Both values read as 0 when absent from the stored JSON.
        stopTimeMs = json.optLong("stop_time");
    }
}
