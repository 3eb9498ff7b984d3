/*
 * Records the start of a session with the app version name and code; a pack puts it in a
 * one-element launch array.
 */
package lib.tracking.core.store;

import org.json.JSONException;
import org.json.JSONObject;

/** The start of a session (table launch). */
public class LaunchRecord extends BaseRecord {
    public String appVersion;
    public int versionCode;
    /** Set once the launch went into a pack. */
    public boolean launchSent;

    @Override
    public String table() {
        return "launch";
    }

    @Override
    protected void writeJson(JSONObject json) throws JSONException {
        json.put("app_version", appVersion);
        json.put("version_code", versionCode);
    }

    @Override
    protected void readJson(JSONObject json) {
        appVersion = json.optString("app_version", null);
        versionCode = json.optInt("version_code");
        // launchSent is not in the JSON, so a record reloaded from the store always starts unsent.
        launchSent = false;
    }
}
