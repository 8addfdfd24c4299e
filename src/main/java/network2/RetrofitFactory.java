/*
 * Builds a new OkHttpClient and Retrofit instance on every call. Each one points at the same base
 * URL and has a 10 second connect timeout, a 20 second read timeout and a TimingInterceptor. Two
 * variants add an interceptor that copies a header map onto each request. createServiceNoAdapter
 * also leaves out the JSON converter, which suits raw ResponseBody results such as downloads.
 */
package network2;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;

import com.meldenix.amofficebase.utils.LocaleUtils;
import network.SslHelper;

import converter.JsonConverterProvider;

/**
 * 用于构造Retrofit实例
 *
 */

public class RetrofitFactory {
	/**
	 * Read once when the class loads, so every service built later uses that value even if the
	 * config changes.
	 */
	private static final String baseUrl = LocaleUtils.getConfigBean().getBaseUrl();


	public static Retrofit createService(final Map<String, String> headers)
	{
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		builder.connectTimeout(10, TimeUnit.SECONDS);
		builder.readTimeout(20, TimeUnit.SECONDS).build();
		// 使用自定义的SSL套接字工厂和主机名校验
		builder.sslSocketFactory(SslHelper.getSocketFactory());
		builder.hostnameVerifier(new SslHelper.TrustAllHostnameVerifier());
		// Added before the header interceptor, so it runs outermost and its timing also covers
		// header insertion.
		builder.addInterceptor(new TimingInterceptor());
		// A null or empty map skips the header interceptor entirely.
		if (headers != null && !headers.isEmpty()) {
			builder.addInterceptor(new Interceptor() {
				@Override
				public Response intercept(Chain chain) throws IOException {
					Request request = chain.request();
					Request.Builder requestBuilder = request.newBuilder();
					// The map is read on each request rather than copied at build time, so entries
					// changed afterwards are sent too.
					Set<String> keys = headers.keySet();
					for (String key : keys) {
						String value = headers.get(key);
						// addHeader appends rather than replaces, so a header the request already
						// has would be sent twice.
						requestBuilder.addHeader(key, value);
					}
					request = requestBuilder.build();
					return chain.proceed(request);
				}
			});
		}

		// JsonConverterProvider turns response bodies into the bean types that NoteService
		// declares.
		return new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(JsonConverterProvider.getInstance()).client(builder.build()).build();
	}

	public static Retrofit createService()
	{
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		builder.connectTimeout(10, TimeUnit.SECONDS);
		builder.readTimeout(20, TimeUnit.SECONDS).build();
		// 使用自定义的SSL套接字工厂和主机名校验
		builder.sslSocketFactory(SslHelper.getSocketFactory());
		builder.hostnameVerifier(new SslHelper.TrustAllHostnameVerifier());
		builder.addInterceptor(new TimingInterceptor());

		return new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(JsonConverterProvider.getInstance()).client(builder.build()).build();
	}

	public static Retrofit createServiceNoAdapter(final Map<String, String> headers)
	{
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		builder.connectTimeout(10, TimeUnit.SECONDS);
		builder.readTimeout(20, TimeUnit.SECONDS).build();
		// 使用自定义的SSL套接字工厂和主机名校验
		builder.sslSocketFactory(SslHelper.getSocketFactory());
		builder.hostnameVerifier(new SslHelper.TrustAllHostnameVerifier());
		builder.addInterceptor(new TimingInterceptor());
		if (headers != null && !headers.isEmpty()) {
			builder.addInterceptor(new Interceptor() {
				@Override
				public Response intercept(Chain chain) throws IOException {
					Request request = chain.request();
					Request.Builder requestBuilder = request.newBuilder();
					Set<String> keys = headers.keySet();
					for (String key : keys) {
						String value = headers.get(key);
						requestBuilder.addHeader(key, value);
					}
					request = requestBuilder.build();
					return chain.proceed(request);
				}
			});
		}

		// No converter factory is added, so only Retrofit's built-in types such as ResponseBody
		// can be returned.
		return new Retrofit.Builder().baseUrl(baseUrl).client(builder.build()).build();
	}
}
