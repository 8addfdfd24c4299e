/*
 * Builds a new Retrofit on each call. It is backed by an OkHttp client with 10 second connect and
 * 60 second read timeouts, SslHelper's socket factory and host verifier, and two interceptors.
 */
package api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import converter.JsonConverterProvider;

import com.meldenix.amofficebase.utils.LocaleUtils;

import network.SslHelper;

public class MoServiceFactory {

  public static Retrofit create() {

    OkHttpClient.Builder mOkHttpClient = new OkHttpClient.Builder();

    mOkHttpClient.connectTimeout(10, TimeUnit.SECONDS);

    mOkHttpClient.readTimeout(60L, TimeUnit.SECONDS).build();
    mOkHttpClient.sslSocketFactory(SslHelper.getSslSocketFactory());
    mOkHttpClient.hostnameVerifier(new SslHelper.HostVerifier());

    // Interceptors run in the order added, so the logging one also times the config bean's
    // interceptor.
    mOkHttpClient.addInterceptor(new RequestLogInterceptor());
    mOkHttpClient.addInterceptor(LocaleUtils.getConfigBean().getInterceptor());

    return new Retrofit.Builder().baseUrl("https://mo.example/mobileOA/MoService/MoServiceV2.ashx/")
        .addConverterFactory(JsonConverterProvider.create()).client(mOkHttpClient.build())
        .build();
  }
}
