/*
 * Defines a certificate-chain cleaner that takes a chain and a host name and returns a cleaned
 * chain; wrap gets an implementation for a trust manager from CertificateCleanerFactory.
 */
package unnamed;

import java.security.cert.Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.X509TrustManager;

public abstract class CertificateCleaner {

    /**
     * 清理证书
     */
    public abstract List<Certificate> cleanCertificateChain(List<Certificate> certificates, String hostName)
            throws SSLPeerUnverifiedException;

    public static CertificateCleaner wrap(X509TrustManager manager) {
        return CertificateCleanerFactory.get().buildCertificateCleaner(manager);
    }

}
