/*
 * Asks WebSettings for the default user agent on the first call and keeps the answer in a static
 * field for every later call.
 */
package app.core.util;

import android.webkit.WebSettings;

import com.dalreria.android.core.config.AppConfig;

/** The user agent the app's web views send: the system web view's default one. */
public final class UserAgentUtils {

    /**
     * Null until the first getUserAgent call fills it.
     */
    private static String userAgent;

    private UserAgentUtils() {
    }

    public static String getUserAgent() {
        if (userAgent == null) {
            userAgent = WebSettings.getDefaultUserAgent(AppConfig.getContext());
        }
        return userAgent;
    }
}
