/*
 * A single OkHttpClient, created lazily and shared by the whole process, sits behind a small
 * request builder. get, postBody and postForm each return a new Req that gathers headers, a body,
 * form fields or query parameters, and turns them into an OkHttp Request only when enqueue or
 * getResult runs. enqueue hands the outcome to an IHttpResult on OkHttp's threads and closes the
 * response once the callback returns, while getResult runs the call on the calling thread.
 * downloadAsync builds on enqueue: it streams a GET response into a temporary file in the target
 * folder and renames that file into place.
 */
package com.meltara.zh.sdk.frame.http;

import com.meltara.zh.sdk.baselib.utils.ContextUtil;
import com.meltara.zh.sdk.baselib.utils.GlobalConf;
import com.meltara.zh.sdk.baselib.utils.android.DeviceUtil;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The SDK's HTTP client (one OkHttpClient for the process): GET, JSON POST and form POST requests,
 * and file downloads.
 */
public class HttpHandler {
    private static final String TAG = "HttpHandler";
    private static final String JSON = "application/json; charset=utf-8";
    private static final String SDK_VERSION = "9.0.02";

    /**
     * Volatile is what makes the double-checked locking in inst() work, because without it another
     * thread could see the reference before the constructor's writes are visible.
     */
    private static volatile HttpHandler instance;

    private final OkHttpClient client;

    /**
     * These timeouts (15 s to connect, 30 s to read or write) apply to every request, since every
     * Req calls through this one client.
     */
    private HttpHandler() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each building a client.
     */
    public static HttpHandler inst() {
        if (instance == null) {
            synchronized (HttpHandler.class) {
                if (instance == null) {
                    instance = new HttpHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Callers that build their own calls on this client share its connection pool and timeouts.
     */
    public OkHttpClient getClient() {
        return client;
    }

    /**
     * Each call returns a fresh Req. Its method constant decides in addParam whether parameters
     * become query or form fields, and in build which HTTP verb is used.
     */
    public IHttpReq get(String url) {
        return new Req(Req.GET, url);
    }

    public IHttpReq postBody(String url) {
        return new Req(Req.POST_BODY, url);
    }

    public IHttpReq postForm(String url) {
        return new Req(Req.POST_FORM, url);
    }

    public interface DownloadCallBack {
        void onSuccess(String filePath, int contentLength);

        void onFailed(String msg);
    }

    /**
     * Downloads {@code url} into {@code dir} under the url's last path segment; the file is
     * written under a temporary name and renamed when complete.
     */
    public void downloadAsync(final String url, final String dir, final DownloadCallBack callBack) {
        get(url).enqueue(new IHttpResult() {
            @Override
            public void onSuccess(ResponseBody body, int statusCode) {
                // Only 200 counts as success. Any other status, 206 or 304 included, fails without
                // the body being read.
                if (statusCode != 200 || body == null) {
                    callBack.onFailed("http status " + statusCode);
                    return;
                }
                // The last '/' is searched over the whole url. For example, ".../files/a.png?v=1"
                // gives "a.png?v=1", which is cut at '?' to "a.png".
                String name = url.substring(url.lastIndexOf('/') + 1);
                int query = name.indexOf('?');
                if (query >= 0) {
                    name = name.substring(0, query);
                }
                File folder = new File(dir);
                if (!folder.exists()) {
                    // The result of mkdirs is not checked. If the folder still does not exist, the
                    // FileOutputStream below throws and the download fails through the catch.
                    folder.mkdirs();
                }
                File target = new File(folder, name);
                // Bytes go to "<name>.tmp", so a partial file never appears under the final name.
                // Only the rename after a complete copy exposes it.
                File tmp = new File(folder, name + ".tmp");
                // The length reported is the number of bytes actually copied, not any
                // Content-Length header.
                int length = 0;
                // try-with-resources closes both streams here. The ResponseBody itself is closed
                // by Req's onResponse after this callback returns.
                try (InputStream is = body.byteStream(); FileOutputStream fos = new FileOutputStream(tmp)) {
                    byte[] buff = new byte[4096];
                    int n;
                    while ((n = is.read(buff)) != -1) {
                        fos.write(buff, 0, n);
                        length += n;
                    }
                } catch (IOException e) {
                    // The partial temp file is removed, and the exception text becomes the failure
                    // message.
                    tmp.delete();
                    callBack.onFailed(e.toString());
                    return;
                }
                // Whether renameTo can replace an existing file of the same name depends on the
                // platform. When it returns false the temp file is deleted and the download fails.
                if (!tmp.renameTo(target)) {
                    tmp.delete();
                    callBack.onFailed("rename failed: " + target);
                    return;
                }
                callBack.onSuccess(target.getPath(), length);
            }

            @Override
            public void onFailed(String msg) {
                callBack.onFailed(msg);
            }
        });
    }

    /**
     * One request being assembled. It is mutable and not synchronized, so it is meant to be filled
     * and sent from one thread.
     */
    private class Req implements IHttpReq {
        static final int GET = 0;
        static final int POST_BODY = 1;
        static final int POST_FORM = 2;

        private final int method;
        private final String url;
        /**
         * The builder collects headers as they are added. The url and the method are set only in
         * build().
         */
        private final Request.Builder builder = new Request.Builder();
        /**
         * Created lazily: form only for POST_FORM requests, and query only for the others once a
         * parameter arrives. body is used only by POST_BODY.
         */
        private FormBody.Builder form;
        private HttpUrl.Builder query;
        private RequestBody body;

        Req(int method, String url) {
            this.method = method;
            this.url = url;
        }

        @Override
        public IHttpReq addHeader(String name, String value) {
            // A header with a null name or value is skipped instead of being passed to OkHttp.
            if (name != null && value != null) {
                builder.addHeader(name, value);
            }
            return this;
        }

        @Override
        public IHttpReq addCinHeader() {
            addHeader("Cin-Client", "android");
            addHeader("Cin-Version", SDK_VERSION);
            addHeader("Cin-Channel", GlobalConf.CHANNEL_ID);
            // A failure to read the device id is logged, and the request keeps the headers already
            // added.
            try {
                addHeader("Cin-Device", DeviceUtil.getDeviceId(ContextUtil.getAppContext()));
            } catch (Exception e) {
                ZLog.E(TAG, "no device id for header", e);
            }
            return this;
        }

        @Override
        public IHttpReq addBody(String content) {
            return addBody(JSON, content);
        }

        @Override
        public IHttpReq addBody(String mediaType, String content) {
            // A null content is sent as an empty body of the given media type.
            body = RequestBody.create(MediaType.parse(mediaType), content == null ? "" : content);
            return this;
        }

        @Override
        public IHttpReq addParam(String name, String value) {
            if (name == null || value == null) {
                return this;
            }
            // POST_FORM parameters become form fields. GET and POST_BODY parameters are appended
            // to the url's query string.
            if (method == POST_FORM) {
                if (form == null) {
                    form = new FormBody.Builder();
                }
                form.add(name, value);
            } else {
                if (query == null) {
                    // The url is parsed on the first parameter only. If it cannot be parsed, this
                    // and every later parameter are dropped, and build() then hands the raw url to
                    // OkHttp, which rejects it.
                    HttpUrl parsed = HttpUrl.parse(url);
                    if (parsed == null) {
                        return this;
                    }
                    query = parsed.newBuilder();
                }
                query.addQueryParameter(name, value);
            }
            return this;
        }

        /**
         * Throws IllegalArgumentException for a url OkHttp cannot use.
         */
        private Request build() {
            // The query builder starts from the parsed url, so its result replaces the url
            // entirely.
            if (query != null) {
                builder.url(query.build());
            } else {
                builder.url(url);
            }
            switch (method) {
                case POST_BODY:
                    // A POST needs a body, so a POST_BODY request without addBody sends an empty
                    // JSON body.
                    builder.post(body != null ? body : RequestBody.create(MediaType.parse(JSON), ""));
                    break;
                case POST_FORM:
                    // Likewise, a form POST with no parameters sends an empty form.
                    builder.post(form != null ? form.build() : new FormBody.Builder().build());
                    break;
                default:
                    builder.get();
                    break;
            }
            return builder.build();
        }

        @Override
        public void enqueue(final IHttpResult result) {
            Request request;
            try {
                // Errors from build(), such as an unusable url, are reported through onFailed
                // instead of being thrown to the caller.
                request = build();
            } catch (Exception e) {
                ZLog.E(TAG, "bad request " + url, e);
                if (result != null) {
                    result.onFailed("bad url: " + url);
                }
                return;
            }
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (result != null) {
                        result.onFailed(e.toString());
                    }
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // The finally block closes the response even if the callback throws. The body
                    // can therefore only be read inside onSuccess.
                    try {
                        if (result != null) {
                            result.onSuccess(response.body(), response.code());
                        }
                    } finally {
                        response.close();
                    }
                }
            });
        }

        @Override
        public Response getResult() {
            try {
                // Any exception, whether a bad url or an I/O failure, is logged and gives null. A
                // returned response must be closed by the caller.
                return client.newCall(build()).execute();
            } catch (Exception e) {
                ZLog.E(TAG, "request failed " + url, e);
                return null;
            }
        }
    }
}
