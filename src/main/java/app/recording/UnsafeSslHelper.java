/*
 * Builds TLS pieces from the platform defaults: a socket factory whose context uses the default
 * X509 trust manager, and a hostname verifier that delegates to HttpsURLConnection's default.
 * getTrustManager caches the trust manager in a static field. After the first call,
 * createTrustManagers and createSslSocketFactory therefore share that one instance.
 */
package app.recording;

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
 * https工具，使用系统默认的证书及主机名校验
 */
public class UnsafeSslHelper {
  /**
   * Holds the cached result of createSystemTrustManager. It stays null until getTrustManager first
   * runs.
   */
  private static X509TrustManager trustManager;

  public UnsafeSslHelper() {
  }

  public static SSLSocketFactory createSslSocketFactory() {
    try {
      SSLContext sslContext = SSLContext.getInstance("SSL");
      // Null key managers mean no client certificate is offered. The SecureRandom supplies the
      // context's randomness.
      sslContext.init(null, createTrustManagers(), new SecureRandom());
      return sslContext.getSocketFactory();
    } catch (Exception e) {
      // Checked setup failures are rethrown unchecked, so callers need no try block.
      throw new RuntimeException(e);
    }
  }

  public static TrustManager[] createTrustManagers() {
    return new TrustManager[]{getTrustManager()};
  }

  public static X509TrustManager getTrustManager() {
    if (trustManager == null) {
      trustManager = createSystemTrustManager();
    }
    return trustManager;
  }

  // 取系统默认的证书校验器
  private static X509TrustManager createSystemTrustManager() {
    try {
      TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      // A null KeyStore makes the factory load the platform's default trusted certificates.
      factory.init((KeyStore) null);
      // The first X509 manager found is returned. If the loop finds none, control falls through to
      // the IllegalStateException below.
      for (TrustManager manager : factory.getTrustManagers()) {
        if (manager instanceof X509TrustManager) {
          return (X509TrustManager) manager;
        }
      }
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    throw new IllegalStateException("No X509TrustManager available");
  }

  public static HostnameVerifier createHostnameVerifier() {
    return new HostnameVerifier() {

      public boolean verify(String hostname, SSLSession sslSession) {
        // The default verifier is fetched on every call, so a later change to HttpsURLConnection's
        // default also applies here.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
      }

    };
  }
}
