/*
 * Keeps one process-wide instance that owns an OkHttpClient and an auth token cache. The
 * constructor sets 10-second timeouts and uses the SDK environment to pick a default expiry for
 * ids 1 and 3; in DEV, UAT and ST it also tries to install an SSL socket factory. fetchAuthToken
 * returns the stored token while it belongs to the same OutSysId and no expiry check fails;
 * otherwise it asks SystemManagerExt for a new token and stores it. newAuthRequest and
 * newTokenRequest build SdkHttpRequest objects that differ only in their second constructor
 * argument.
 */
package app.net;

import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.system.SystemManagerExt;
import com.meltara.zh.sdk.im.api.system.constant.OutSysId;
import com.meltara.zh.yst.api.zhnative.SDKApi;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class AuthManager implements ResultCallback {

    /**
     * Only one token is stored at a time; authTokenSysId records which OutSysId value it belongs
     * to and lastFetchTime when it arrived, in epoch milliseconds.
     */
    public String authToken;
    public long lastFetchTime;
    Integer authTokenSysId;
    
    /**
     * Both maps are keyed by OutSysId value; expireTimes holds a maximum token age in milliseconds
     * and is filled by the constructor only for ids 1 and 3.
     */
    public Map<Integer,SdkHttpRequest.TokenEntry> tokenCache = new HashMap<>();
    public Map<Integer,Long> expireTimes = new HashMap<>();

    /**
     * The holder class is initialised on the first getInstance call, so the instance is built
     * lazily and only once, as JVM class initialisation guarantees.
     */
    private static class SingletonHolder{
        private static final AuthManager INSTANCE = new AuthManager();
    }

    public static AuthManager getInstance(){
        return SingletonHolder.INSTANCE;
    }

    private void setDefaultExpire(long expire){
        expireTimes.put(1,expire);
        expireTimes.put(3,expire);
    }

    private OkHttpClient httpClient;

    private AuthManager(){
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS);
        switch (SDKApi.inst().getEnv()) {
            case DEV:
            case UAT:
            case ST:
            {
                configureTrustAll(builder);
                // 2*60*1000 is 120000 ms, or two minutes; the default branch uses 12*60*60*1000,
                // which is 43200000 ms, or twelve hours.
                setDefaultExpire(2*60*1000);
            }
            break;
            default:{
                setDefaultExpire(12*60*60*1000);
            }
            break;
        }
        httpClient = builder.build();
    }

    public OkHttpClient getHttpClient(){
        return httpClient;
    }

    // Test environments use the platform's default certificate and host name checks
    private void configureTrustAll(OkHttpClient.Builder httpClientBuilder) {
        X509TrustManager trustManager = null;
        SSLContext sslContext;
        try{
            // Uses the first X509TrustManager from the default factory, initialised with a null
            // KeyStore so the platform's default store applies. If none is found or setup throws,
            // the builder is left unchanged.
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            for (TrustManager tm : trustManagerFactory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) tm;
                    break;
                }
            }
            if (trustManager == null) {
                return;
            }
            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null,new TrustManager[]{trustManager},new SecureRandom());
        }catch (NoSuchAlgorithmException | KeyStoreException | KeyManagementException e){
            e.printStackTrace();
            return;
        }

        httpClientBuilder.sslSocketFactory(sslContext.getSocketFactory(),trustManager);
    }

    public AuthRequestApi newAuthRequest(String url){
        return new SdkHttpRequest(url, 1);
    }

    public AuthRequestApi newTokenRequest(String url){
        return new SdkHttpRequest(url, 2);
    }


    public void onAuthTokenReady(String token) {
    }

    /**
     * Treats the result as a String token and passes it to onAuthTokenReady; any other type throws
     * ClassCastException.
     */
    @Override
    public void onSuccess(Object data) {
        onAuthTokenReady((String) data);
    }

    @Override
    public void onFailed(int errCode, String errMsg) {

    }

    public void fetchAuthToken(OutSysId outSysId,TokenResultCallback callback) {

        SdkHttpRequest.TokenEntry entry = tokenCache.get(outSysId.value());
        // expire is null for ids other than 1 and 3, and then only the token, id and cache-entry
        // checks decide. Example: with the twelve-hour default, a token fetched 46800000 ms ago
        // exceeds 43200000 and is fetched again.
        Long expire = expireTimes.get(outSysId.value());

        // Fetch a new token when none is cached or the cached entry has expired
        if (TextUtils.isEmpty(authToken) ||
                !Integer.valueOf(outSysId.value()).equals(authTokenSysId) ||
                (expire != null && expire > 0 && expire < System.currentTimeMillis() - lastFetchTime) ||
                (entry!=null &&
                        (entry.durationMs > 0 && entry.durationMs < System.currentTimeMillis() - entry.fetchedAt))
        ) {
            // Example of expiry: durationMs 120000, fetchedAt 1000000, now 1130000 gives an age of
            // 130000, which exceeds the duration, so a new token is fetched. With no cache entry
            // and a non-empty, unexpired authToken fetched for this id, the stored token is returned.
            ZHOpenSDK.getManager(SystemManagerExt.class).fetchAuthToken(outSysId, new ResultCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    onTokenFetched(data);
                }

                @Override
                public void onFailed(int errCode, String errMsg) {
                    // On failure the stored token, id and time are left as they were, and only the
                    // error message reaches the caller.
                    callback.onFailed(errMsg);
                }

                private void onTokenFetched(String token) {
                    // A single authToken is kept, tagged with the OutSysId it was fetched for; the cache entry for this id
                    // is removed, and lastFetchTime is set before the caller is notified.
                    AuthManager.this.authToken = token;
                    AuthManager.this.authTokenSysId = outSysId.value();
                    tokenCache.remove(outSysId.value());
                    AuthManager.this.lastFetchTime = System.currentTimeMillis();
                    callback.onSuccess(token);
                }

            });
        } else {
            callback.onSuccess(authToken);
        }
    }
}
