/*
 * A shared instance switches one system UI flag on the activity's decor view and leaves every
 * other flag as it was.
 */
package com.dalreria.android.core.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Switches the status bar between light mode (dark icons) and dark mode (light icons), API 23+.
 */
public class StatusBarHelper {

    public static final StatusBarHelper instance = new StatusBarHelper();

    public void setStatusBarLightMode(boolean light, Activity activity) {
        // The light status bar flag exists only from Android M on, so on older versions the call
        // does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        // The current flags are read first, so the OR or AND-NOT changes only this one bit.
        int flags = decorView.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
