/*
 * Builds TLS configuration pairing an SSLSocketFactory with the X509TrustManager it was built
 * with. buildSocketConfig is the common path: it loads optional client keys from a BKS keystore
 * and optional trusted X.509 certificates into a fresh keystore, picks a trust manager, and
 * initializes a TLS SSLContext with them. The three build* shortcuts pass different subsets of
 * those inputs. Failures while reading keys or certificates are logged and become null managers,
 * while missing algorithms or context init failures are rethrown as AssertionError.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslHelper {

    // Platform trust manager, used when no trusted certificates are supplied
    public static X509TrustManager defaultTrustManager = loadSystemTrustManager();

    /**
     * Looks up HttpsURLConnection's default verifier on each call, so a later change to that
     * default is picked up.
     */
    public static HostnameVerifier defaultHostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    /**
     * Result holder whose trustManager is the same instance the socketFactory's context was
     * initialized with.
     */
    public static class SslConfig {
        public SSLSocketFactory socketFactory;
        public X509TrustManager trustManager;
    }

    public static SslConfig buildDefault() {
        // An empty certificate array makes loadTrustManagers return null, so defaultTrustManager
        // is used.
        return buildSocketConfig(null, null, null, new InputStream[0]);
    }

    public static SslConfig buildWithClientCert(InputStream bksFile, String password, InputStream... trustedCertsFile) {
        return buildSocketConfig(null, bksFile, password, trustedCertsFile);
    }

    public static SslConfig buildWithTrustedCerts(InputStream... trustedCertsFile) {
        return buildSocketConfig(null, null, null, trustedCertsFile);
    }

    public static SslConfig buildSocketConfig(X509TrustManager trustManager, InputStream bksFile, String password, InputStream... trustedCertsFile) {
        SslConfig sslConfig = new SslConfig();
        try {
            KeyManager[] keyManagers = loadKeyManagers(bksFile, password);
            TrustManager[] trustManagers = loadTrustManagers(trustedCertsFile);
            // Precedence is the explicit argument, then the first X509 manager built from the
            // certificates, then defaultTrustManager; certificates that failed to load leave
            // trustManagers null, which falls back to the default.
            X509TrustManager agreedTrustManager = trustManager;
            if (agreedTrustManager == null) {
                if (trustManagers != null) {
                    agreedTrustManager = findX509TrustManager(trustManagers);
                } else {
                    agreedTrustManager = defaultTrustManager;
                }
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Only the chosen trust manager is installed; null key managers or a null random
            // source let the platform providers supply their defaults.
            sslContext.init(keyManagers, new TrustManager[]{agreedTrustManager}, null);
            sslConfig.socketFactory = sslContext.getSocketFactory();
            sslConfig.trustManager = agreedTrustManager;
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        } catch (KeyManagementException e2) {
            throw new AssertionError(e2);
        }
        return sslConfig;
    }

    /**
     * Returns the first X509TrustManager in array order, or null when there is none.
     */
    public static X509TrustManager findX509TrustManager(TrustManager[] trustManagers) {
        for (TrustManager tm : trustManagers) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        return null;
    }

    /**
     * Runs during class initialization through the defaultTrustManager field, so an AssertionError
     * here makes loading SslHelper itself fail.
     */
    private static X509TrustManager loadSystemTrustManager() {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory fall back to the platform's system certificate
            // store.
            tmf.init((KeyStore) null);
            return findX509TrustManager(tmf.getTrustManagers());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static KeyManager[] loadKeyManagers(InputStream bksFile, String password) {
        KeyManager[] keyManagers = null;
        // Both the stream and the password are required; otherwise, or when loading throws, null
        // is returned.
        if (bksFile != null && password != null) {
            try {
                KeyStore clientKeyStore = KeyStore.getInstance("BKS");
                clientKeyStore.load(bksFile, password.toCharArray());
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                // The same password unlocks both the keystore and its private keys.
                kmf.init(clientKeyStore, password.toCharArray());
                keyManagers = kmf.getKeyManagers();
            } catch (Exception e) {
                Log.e("ssl", String.valueOf(e.getMessage()));
            }
        }
        return keyManagers;
    }

    public static TrustManager[] loadTrustManagers(InputStream... certificates) {
        TrustManager[] trustManagers = null;
        if (certificates != null && certificates.length > 0) {
            int index = 0;
            try {
                CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
                KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // load(null) creates an empty keystore to receive the certificates.
                trustStore.load(null);
                for (InputStream certificate : certificates) {
                    // Aliases are the entry positions as strings ("0", "1", ...), so each
                    // certificate gets its own entry; each stream is closed only after it has been
                    // parsed.
                    trustStore.setCertificateEntry(Integer.toString(index), certificateFactory.generateCertificate(certificate));
                    index++;
                    if (certificate != null) {
                        try {
                            certificate.close();
                        } catch (IOException e) {
                            Log.e("ssl", String.valueOf(e.getMessage()));
                        }
                    }
                }
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init(trustStore);
                trustManagers = tmf.getTrustManagers();
            } catch (Exception e2) {
                Log.e("ssl", String.valueOf(e2.getMessage()));
            }
        }
        return trustManagers;
    }
}
