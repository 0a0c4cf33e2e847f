/*
 * Wraps okhttp's platform certificate chain cleaner, built for a given trust manager, behind the
 * CertificateCleaner interface through one shared factory.
 */
package unnamed;

import java.security.cert.Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.X509TrustManager;

import okhttp3.internal.platform.Platform;
import okhttp3.internal.tls.CertificateChainCleaner;

/**
 * 按信任管理器生成证书链清理器，清理交由 okhttp 的平台实现
 */
public class CertificateCleanerFactory {

    public static final CertificateCleanerFactory INSTANCE = new CertificateCleanerFactory();

    public static CertificateCleanerFactory get() {
        return INSTANCE;
    }

    public CertificateCleaner buildCertificateCleaner(X509TrustManager trustManager) {
        // The platform cleaner is built once, when the wrapper is made; each chain later passed to
        // the wrapper reuses it.
        final CertificateChainCleaner cleaner = Platform.get().buildCertificateChainCleaner(trustManager);
        return new CertificateCleaner() {
            @Override
            public List<Certificate> cleanCertificateChain(List<Certificate> certificates, String hostName)
                    throws SSLPeerUnverifiedException {
                // A chain that can't be verified surfaces as SSLPeerUnverifiedException.
                return cleaner.clean(certificates, hostName);
            }
        };
    }
}
