/*
 * Answers connectivity questions from ConnectivityManager, using the app context from AppUtils.
 */
package util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

// Connectivity state of the device.
public class NetworkUtils {

    public static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) AppUtils.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        // Returns true only when an active network exists and reports itself connected; a missing
        // service or a missing network both give false.
        return info != null && info.isConnected();
    }
}
