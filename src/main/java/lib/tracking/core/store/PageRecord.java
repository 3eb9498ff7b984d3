/*
 * Stores one page visit as a name and a duration in table page; queryTerminates attaches a
 * session's pages to its last terminate.
 */
package lib.tracking.core.store;

import org.json.JSONException;
import org.json.JSONObject;

/** One visit of a page (table page). */
public class PageRecord extends BaseRecord {
    public String page;
    public long duration;

    @Override
    public String table() {
        return "page";
    }

    @Override
    protected void writeJson(JSONObject json) throws JSONException {
        json.put("page", page);
        json.put("duration", duration);
    }

    @Override
    protected void readJson(JSONObject json) {
        page = json.optString("page", null);
        // A missing duration reads as 0.
        duration = json.optLong("duration");
    }
}
