package app.net2;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Despite the name, it applies the default HttpsURLConnection verifier and rejects a null
 * hostname. The HttpUtil argument is unused.
 */
public class AllowAllHostnames implements HostnameVerifier {
    public AllowAllHostnames(HttpUtil httpUtil) {
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return hostname != null && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
