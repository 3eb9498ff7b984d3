/*
 * On confirm, reads the clickEventID extra from the activity's intent and stores name under it in
 * the click_event_names preferences. It then shows a toast and finishes the activity.
 */
package app.stat.oort.clicklog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import util.AppUtils;
import util.ToastUtils;

/** Confirm button of the click-event naming dialog: stores the name under the activity's event id. */
public class ClickEventSaveListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final String name;

    public ClickEventSaveListener(Activity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String clickEventId = activity.getIntent().getStringExtra("clickEventID");
        SharedPreferences.Editor editor = AppUtils.getPrefs("click_event_names").edit();
        editor.putString(clickEventId, name);
        editor.apply();
        ToastUtils.showToast("已保存", false);
        // The dialog's which is not checked, so any button bound to this listener saves and closes
        // the screen.
        activity.finish();
    }
}
