/*
 * Checks HTTPS hostnames by passing every call to the platform default verifier from
 * HttpsURLConnection, so a host passes only when that verifier accepts it.
 */
package people.com.wifiauth;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class TrustAllHostnameVerifier implements HostnameVerifier {
    final TokePhtoActivity activity;

    TrustAllHostnameVerifier(TokePhtoActivity tokePhtoActivity) {
        activity = tokePhtoActivity;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
