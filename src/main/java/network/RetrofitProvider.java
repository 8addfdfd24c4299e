/*
 * Lazily builds one shared Retrofit instance on an OkHttp client with fixed timeouts, the
 * SslHelper socket factory and hostname verifier, and two interceptors, converting bodies to
 * String.
 */
package network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import com.meldenix.amofficebase.utils.LocaleUtils;

import converter.StringConverterFactory;

/**
 * Description:提供Retrofit实例
 */

public class RetrofitProvider {


    /**
     * Retrofit单例
     */
    private static Retrofit retrofit = null;


    public static Retrofit get(String baseUrl) {

        // Only the first call's baseUrl is used; later calls get the cached instance whatever URL
        // they pass.
        if (retrofit == null) {
            // Interceptors run in the order added, so the next one receives requests with the
            // timeout headers already removed.
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .sslSocketFactory(SslHelper.getSslSocketFactory())//https
                    .hostnameVerifier(new SslHelper.HostVerifier())
                    .addInterceptor(new TimeoutInterceptor())
                    .addInterceptor(LocaleUtils.getConfigBean().getInterceptor())
                    ;

            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl + "/")
                    .addConverterFactory(StringConverterFactory.create())
                    .client(httpClient.build())
                    .build();
        }
        return retrofit;
    }
}
