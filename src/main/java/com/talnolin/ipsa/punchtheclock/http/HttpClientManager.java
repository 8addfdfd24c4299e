/*
 * Holds one lazily created OkHttp client configured with 60-second timeouts, connection retry, TLS
 * backed by the platform's default trust store, an optional body-logging interceptor and an
 * interceptor from the shared config. postJson sends a JSON POST synchronously on that client. It
 * returns the body text only for status 200 and throws HttpStatusErrExcepiton for any other
 * status, so ErrorMessages can turn the code into a message.
 */
package com.talnolin.ipsa.punchtheclock.http;

import android.text.TextUtils;
import com.meldenix.amofficebase.utils.LocaleUtils;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/****
 * 网络访问(add https)
 **/
public class HttpClientManager {

    private static HttpClientManager instance;
    private OkHttpClient client;
    private X509TrustManager trustManager;


    /**
     * synchronized makes concurrent first calls create only one instance; the client is then
     * reused for every request.
     */
    public static synchronized HttpClientManager getInstance() {
        if (instance == null) {
            instance = new HttpClientManager();
        }
        return instance;
    }

    private HttpClientManager() {
        initClient();
    }

    private SSLSocketFactory createSslSocketFactory() {
        SSLSocketFactory ssfFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate; trust decisions go to the platform
            // trust manager from createTrustManager, which must already be set.
            sc.init(null, new TrustManager[] { trustManager }, new SecureRandom());

            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ssfFactory;
    }

    // 使用系统默认的证书校验
    private X509TrustManager createTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default CA certificates.
            factory.init((KeyStore) null);
            // Returns the first X509 manager; if none exists or init fails, construction fails
            // with IllegalStateException.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager available");
    }


    private void initClient() {
        // Must run before createSslSocketFactory, which reads this field.
        trustManager = createTrustManager();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(60, TimeUnit.SECONDS);
        builder.readTimeout(60, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        builder.sslSocketFactory(createSslSocketFactory(), trustManager);

        //OKHttp3日志，调试使用
        if (ApiUrls.debugEnabled) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(logging);
        }
        // Added after the logger, so the logger sees each request before this interceptor runs.
        builder.addInterceptor(LocaleUtils.getConfigBean().getInterceptor());
        client = builder.build();
    }


    public String postJson(String url, String json, Map<String, String> headers) throws Exception {

        // A null or empty json sends an empty body, still typed as JSON.
        String postJson=TextUtils.isEmpty(json)?"":json;
        RequestBody body=RequestBody.create(MediaType.parse("application/json; charset=utf-8"),postJson);

        Request.Builder builder=new Request.Builder().url(url)
                .post(body);
        // A null headers map is allowed and adds none.
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }

        Request request=builder.build();
        // execute blocks the calling thread until a response or a timeout, so callers must stay
        // off the Android main thread.
        Response response = client.newCall(request).execute();
        // Only exactly 200 counts as success: a 201 or 204 also throws, carrying that code and the
        // reason phrase.
        if(response.code() == 200) {
            // string reads the whole body into memory and closes it.
            return response.body().string();
        } else {
            // Closed before throwing so the connection is released.
            response.close();
            throw new HttpStatusErrExcepiton(response.code(), response.message());
        }
    }
}
