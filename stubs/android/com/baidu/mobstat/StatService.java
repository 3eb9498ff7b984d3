// Stand-in for Baidu Mobstat's StatService (SDK not served): records nothing, only logs the event.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {

    private static final String TAG = "StatService";

    public static void onEvent(Context context, String eventId, String label) {
        Log.d(TAG, "not recorded (no Baidu Mobstat SDK): " + eventId + " / " + label);
    }

    public static void onEventDuration(Context context, String eventId, String label, long milliseconds) {
        Log.d(TAG, "not recorded (no Baidu Mobstat SDK): " + eventId + " / " + label + " / " + milliseconds + " ms");
    }

    public static void onPageStart(Context context, String pageName) {
        Log.d(TAG, "not recorded (no Baidu Mobstat SDK): page start " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        Log.d(TAG, "not recorded (no Baidu Mobstat SDK): page end " + pageName);
    }
}
