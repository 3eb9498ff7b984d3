/*
 * Hands every non-null hostname to the platform's default HttpsURLConnection verifier and returns
 * its answer. The && short-circuits, so that verifier is never called with null. HttpUtil installs
 * this class in its client.
 */
package app.net2;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Applies the default HttpsURLConnection verifier and rejects a null
 * hostname. The HttpUtil argument is unused.
 */
public class DefaultHostnameVerifier implements HostnameVerifier {
    public DefaultHostnameVerifier(HttpUtil httpUtil) {
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return hostname != null && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
