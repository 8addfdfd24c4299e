/*
 * Builds, once per process, an SSL socket factory that trusts the system's default certificate
 * store, and offers a hostname verifier that defers to the platform default. The factory is cached
 * in a static field under the class lock, so later calls get the same instance.
 */
package network;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * https工具：使用系统默认的证书及主机名校验
 */
public class SslHelper {

    private static SSLSocketFactory socketFactory;

    public static synchronized SSLSocketFactory getSslSocketFactory() {
        if (socketFactory == null) {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null key store makes the factory use the system's default trusted
                // certificates.
                factory.init((KeyStore) null);
                X509TrustManager trustManager = null;
                // If several X509 managers are returned, the last one wins.
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        trustManager = (X509TrustManager) manager;
                    }
                }
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
                socketFactory = sslContext.getSocketFactory();
            } catch (Exception e) {
                // Any setup failure becomes an unchecked exception and the field stays null, so
                // the next call tries again.
                throw new RuntimeException(e);
            }
        }
        return socketFactory;
    }

    public static SSLSocketFactory getSocketFactory() {
        return getSslSocketFactory();
    }

    /**
     * 主机名校验，交给系统默认的校验器
     */
    public static class HostVerifier implements HostnameVerifier {
        /**
         * Returns whatever the platform's default verifier decides for this host and session.
         */
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }

    /**
     * 笔记接口使用的主机名校验，同样交给系统默认的校验器
     */
    public static class TrustAllHostnameVerifier extends HostVerifier {
    }
}
