/*
 * When run, sets click_log_edit_mode_on to true in the core preferences; apply updates the
 * in-memory values at once and writes to disk in the background.
 */
package app.stat.oort.clicklog;

import android.app.Activity;
import android.content.SharedPreferences;

import util.AppUtils;

/** Ends the temporary disabling of click-log edit mode (ClickEventEditActivity's "disable"). */
public class ClickEditModeTask implements Runnable {
    public final Activity activity;

    public ClickEditModeTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SharedPreferences.Editor editor = AppUtils.getCorePrefs().edit();
        editor.putBoolean("click_log_edit_mode_on", true);
        editor.apply();
    }
}
