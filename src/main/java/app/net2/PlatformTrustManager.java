/*
 * Looks up the platform's X509 trust manager once, in the constructor, and delegates server chain
 * checks to it after a guard on the inputs. HttpUtil puts this one instance into both its
 * SSLContext and its OkHttp client. If no platform trust manager can be found, the constructor
 * throws IllegalStateException, so no instance exists without a delegate.
 */
package app.net2;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Server chains go through the platform's default checks. Client chains are
 * accepted without checks. The HttpUtil argument is unused.
 */
public class PlatformTrustManager implements X509TrustManager {
    /**
     * Set once in the constructor and never null afterwards, because findSystemTrustManager throws
     * instead of returning null.
     */
    private final X509TrustManager systemTrustManager;

    public PlatformTrustManager(HttpUtil httpUtil) {
        systemTrustManager = findSystemTrustManager();
    }

    // The platform's default trust manager, used to validate server chains.
    private static X509TrustManager findSystemTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default CA set.
            factory.init((KeyStore) null);
            // The first X509TrustManager in the factory's array is used; any later ones are
            // ignored.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        // Reached only if the factory offers no X509TrustManager.
        throw new IllegalStateException("No X509TrustManager available");
    }

    public X509Certificate[] getAcceptedIssuers() {

        // An empty array, so no issuer hints are given.
        return new X509Certificate[0];

    }


    public void checkClientTrusted(X509Certificate[] certs, String authType) {
    }


    public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
        // Null or empty input is rejected here, before the platform check runs.
        if (certs == null || certs.length == 0 || authType == null || authType.isEmpty()) {
            throw new CertificateException("Empty server certificate chain or authentication type");
        }
        // Throws CertificateException when the platform rejects the chain, for example when it has
        // no trusted root; returning normally means the chain is accepted.
        systemTrustManager.checkServerTrusted(certs, authType);
    }

}
