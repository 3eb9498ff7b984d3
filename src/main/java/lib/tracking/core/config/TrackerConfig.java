/*
 * Holds the app id put into every header and the private shared preferences file tracker_config.
 */
package lib.tracking.core.config;

import android.content.Context;
import android.content.SharedPreferences;

/** Settings of the tracker: the app id its packs carry and its prefs ("batch_event_interval"). */
public class TrackerConfig {
    public final String appId;
    public final SharedPreferences prefs;

    public TrackerConfig(Context context, String appId) {
        this.appId = appId;
        this.prefs = context.getSharedPreferences("tracker_config", Context.MODE_PRIVATE);
    }
}
