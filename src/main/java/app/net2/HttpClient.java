package app.net2;

import android.content.Context;
import com.meldenix.amofficebase.utils.LocaleUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Posts JSON to the face recognition service with its signature headers. With logBodies the
 * request and response bodies are written to the log.
 */
public class HttpClient {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final OkHttpClient client;

    public HttpClient(Context context, boolean logBodies) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);
        if (logBodies) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(logging);
        }
        builder.addInterceptor(LocaleUtils.getConfigBean().getInterceptor());
        client = builder.build();
    }

    /**
     * timestamp is in seconds; signInfo is the Base64 sign information and sign the MD5 signature
     * of the app's parameters, made with signType.
     */
    public void postJson(String url, String json, String appId, String timestamp, String signInfo,
                         String sign, String signType, RecognitionCallback callback) {
        Request request = new Request.Builder()
                .url(url)
                .addHeader("appid", appId == null ? "" : appId)
                .addHeader("timestamp", timestamp == null ? "" : timestamp)
                .addHeader("sign", signInfo == null ? "" : signInfo)
                .addHeader("signature", sign == null ? "" : sign)
                .addHeader("signType", signType == null ? "" : signType)
                .post(RequestBody.create(JSON, json == null ? "" : json))
                .build();
        client.newCall(request).enqueue(callback);
    }
}
