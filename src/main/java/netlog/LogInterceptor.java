/*
 * Logs each HTTP exchange under one tag: method and url first, then the request body if its type
 * is text-like, then status, final url and elapsed milliseconds, then a text-like response body.
 * Reading a response body consumes it, so the text is read once and a fresh body with the same
 * media type replaces it for the rest of the chain.
 */
package netlog;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * Logs each call under the given tag: method, url, text body of the request, status, time taken
 * and text body of the response. The response body is read and handed on unchanged.
 */
public class LogInterceptor implements Interceptor {

    private final String tag;

    public LogInterceptor(String tag) {
        this.tag = tag;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.d(tag, "--> " + request.method() + " " + request.url());
        RequestBody requestBody = request.body();
        // Writes the request body into a throwaway buffer only to log it; bodies of other types
        // are not logged.
        if (requestBody != null && isText(requestBody.contentType())) {
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            Log.d(tag, buffer.readUtf8());
        }
        long start = System.currentTimeMillis();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            Log.e(tag, "<-- HTTP FAILED: " + e);
            // Rethrown so the caller still sees the failure after it is logged.
            throw e;
        }
        long took = System.currentTimeMillis() - start;
        // The response's own request url is logged, which can differ from the one sent after a
        // redirect.
        Log.d(tag, "<-- " + response.code() + " " + response.request().url() + " (" + took + "ms)");
        ResponseBody body = response.body();
        if (body != null && isText(body.contentType())) {
            MediaType type = body.contentType();
            String text = body.string();
            Log.d(tag, text);
            return response.newBuilder().body(ResponseBody.create(type, text)).build();
        }
        return response;
    }

    private static boolean isText(MediaType type) {
        if (type == null) {
            return false;
        }
        if ("text".equals(type.type())) {
            return true;
        }
        String subtype = type.subtype();
        // Matches by substring, so application/json; charset=utf-8 has subtype json and is logged,
        // while image/png is not.
        return subtype != null && (subtype.contains("json") || subtype.contains("xml")
                || subtype.contains("html") || subtype.contains("x-www-form-urlencoded"));
    }
}
