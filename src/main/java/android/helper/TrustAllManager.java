/*
 * Checks client and server certificate chains by delegating to the platform's default
 * X509TrustManager. It looks that manager up on every check through a TrustManagerFactory
 * initialized with the system key store.
 */
package android.helper;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class TrustAllManager implements X509TrustManager {
    /**
     * Shared empty array, so getAcceptedIssuers advertises no issuers and allocates nothing per
     * call.
     */
    private static final X509Certificate[] NO_ISSUERS = new X509Certificate[0];

    public final X509Certificate[] getAcceptedIssuers() {
        return NO_ISSUERS;
    }

    public final void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
        defaultTrustManager().checkClientTrusted(certs, authType);
    }

    public final void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
        defaultTrustManager().checkServerTrusted(certs, authType);
    }

    /**
     * Builds a fresh factory on each call and returns its first X509TrustManager. Setup failures
     * are wrapped in CertificateException, and finding no X509 manager throws one too.
     */
    private static X509TrustManager defaultTrustManager() throws CertificateException {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager");
    }
}
