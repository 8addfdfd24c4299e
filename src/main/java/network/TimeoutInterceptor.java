/*
 * Lets one request override the client's connect, read and write timeouts through headers holding
 * milliseconds. Those headers are then stripped before sending. A missing or empty header keeps
 * the client-wide value read from the chain.
 */
package network;

import android.text.TextUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 根据请求头中的超时设置调整单个请求的超时时间
 */

public class TimeoutInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // 获取全局超时时间
        int connectTimeout = chain.connectTimeoutMillis();
        int readTimeout = chain.readTimeoutMillis();
        int writeTimeout = chain.writeTimeoutMillis();

        // 获取局部超时时间（可能为null）
        String tempConnectTimeout = request.header("connectTimeout");
        String tempReadTimeout = request.header("readTimeout");
        String tempWriteTimeout = request.header("writeTimeout");

        if (!TextUtils.isEmpty(tempConnectTimeout)) {
            // A value such as "5000" gives five seconds; a non-numeric value throws
            // NumberFormatException out of intercept and fails the call.
            connectTimeout = Integer.valueOf(tempConnectTimeout);
        }

        if (!TextUtils.isEmpty(tempReadTimeout)) {
            readTimeout = Integer.valueOf(tempReadTimeout);
        }

        if (!TextUtils.isEmpty(tempWriteTimeout)) {
            writeTimeout = Integer.valueOf(tempWriteTimeout);
        }

        // The control headers are removed so they never reach the server.
        request = request.newBuilder()
                .removeHeader("connectTimeout")
                .removeHeader("readTimeout")
                .removeHeader("writeTimeout")
                .build();

        // These overrides apply only to this chain, so other calls keep the client's defaults.
        return chain.withConnectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .withReadTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .withWriteTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                .proceed(request);
    }
}
