/*
 * Sends a POST with a text body through one process-wide OkHttpClient and reports the outcome to a
 * StringCallback on the main thread. PostStringBuilder collects url, media type, body and an id,
 * and build turns them into a fixed Request wrapped in a RequestCall. execute enqueues that
 * request on the client's own threads. Those network callbacks run off the main thread, so every
 * outcome, success or failure, is re-posted through a Handler on the main looper. The id travels
 * back unchanged, so one callback can tell several requests apart.
 */
package nethttp;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts a string body (e.g. JSON) with one shared OkHttpClient and hands the answer to a
 * StringCallback on the main thread:
 * HttpHelper.newRequest().url(u).mediaType(t).content(json).build().execute(callback).
 */
public class HttpHelper {

    /**
     * Used by build when no media type was given.
     */
    private static final MediaType DEFAULT_MEDIA_TYPE = MediaType.parse("text/plain;charset=utf-8");

    /**
     * Created lazily by getClient unless setClient installed one first; since execute fetches the
     * client each time, a client set later applies to every later execute call.
     */
    private static OkHttpClient client;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread posts
     * them.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Installs the client that every later request uses.
     */
    public static void setClient(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public static PostStringBuilder newRequest() {
        return new PostStringBuilder();
    }

    public static class PostStringBuilder {
        private String url;
        private MediaType mediaType;
        private String content;
        private int id;

        public PostStringBuilder url(String url) {
            this.url = url;
            return this;
        }

        public PostStringBuilder mediaType(MediaType mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public PostStringBuilder content(String content) {
            this.content = content;
            return this;
        }

        public PostStringBuilder id(int id) {
            this.id = id;
            return this;
        }

        public RequestCall build() {
            // A null content becomes an empty body, so build always produces a POST; the url is
            // not checked here, and Request.Builder rejects a null or malformed one.
            MediaType type = mediaType == null ? DEFAULT_MEDIA_TYPE : mediaType;
            Request request = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(type, content == null ? "" : content))
                    .build();
            // id stays 0 unless id(..) was called.
            return new RequestCall(request, id);
        }
    }

    public static class RequestCall {
        private final Request request;
        private final int id;

        RequestCall(Request request, int id) {
            this.request = request;
            this.id = id;
        }

        public Call execute(final StringCallback callback) {
            // The client is looked up at execute time, not at build time.
            Call call = getClient().newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    deliverError(callback, call, e);
                }

                @Override
                public void onResponse(final Call call, Response response) {
                    try {
                        // A call cancelled after its response arrived is reported as an error, not
                        // as a body.
                        if (call.isCanceled()) {
                            deliverError(callback, call, new IOException("Canceled!"));
                            return;
                        }
                        // Any status outside 200 to 299 becomes an error without reading the body;
                        // for example a 404 gives a message ending in 404.
                        if (!response.isSuccessful()) {
                            deliverError(callback, call, new IOException("request failed, response's code is : " + response.code()));
                            return;
                        }
                        // The body must be read here, on the network thread, because the response
                        // is closed in the finally block before the posted runnable runs.
                        final String body = response.body() == null ? "" : response.body().string();
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onResponse(body, id);
                                }
                            }
                        });
                    } catch (Exception e) {
                        // Failures while reading the body, such as an IOException from string(),
                        // also end in onError.
                        deliverError(callback, call, e);
                    } finally {
                        // Closes the response on every path, including the two early returns.
                        response.close();
                    }
                }
            });
            // Returned so the caller can cancel the request.
            return call;
        }

        /**
         * Every failure reaches the callback through the main thread; with a null callback all
         * outcomes are dropped.
         */
        private void deliverError(final StringCallback callback, final Call call, final Exception e) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(call, e, id);
                    }
                }
            });
        }
    }
}
