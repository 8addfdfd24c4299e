// Stand-in for com.lidroid.xutils.HttpUtils (xUtils 2): hands on to okhttp, so requests, uploads and
// downloads really happen. Callbacks (onStart, onLoading, onSuccess, onFailure, onCancelled) run on the
// main thread; a status outside 200-299 is a failure with that code.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.HttpHandlerAccess;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final OkHttpClient client;

    public HttpUtils() {
        this(15 * 1000);
    }

    public HttpUtils(int connTimeout) {
        client = new OkHttpClient.Builder()
                .connectTimeout(connTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(connTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(connTimeout, TimeUnit.MILLISECONDS)
                .build();
    }

    public HttpHandler<String> send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
        return send(method, url, null, callBack);
    }

    public HttpHandler<String> send(HttpRequest.HttpMethod method, String url, RequestParams params,
                                    final RequestCallBack<String> callBack) {
        final HttpHandler<String> handler = new HttpHandler<>();
        final Request request;
        try {
            request = HttpHandlerAccess.build(method, url, params, new HttpHandlerAccess.Progress() {
                @Override
                public void onProgress(long total, long current) {
                    loading(callBack, total, current, true);
                }
            });
        } catch (RuntimeException e) {
            fail(callBack, new HttpException(e.getMessage(), e), e.getMessage());
            return handler;
        }
        start(callBack);
        Call call = client.newCall(request);
        HttpHandlerAccess.setCall(handler, call);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (handler.isCancelled()) cancelled(callBack);
                else fail(callBack, new HttpException(e.getMessage(), e), e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body() == null ? "" : response.body().string();
                    if (!response.isSuccessful()) {
                        // The failure message passed here is the response body; in xUtils 2
                        // onFailure gets the exception's own message, which for a bad status is
                        // the reason phrase.
                        fail(callBack, new HttpException(response.code(), response.message()), body);
                        return;
                    }
                    String type = response.header("Content-Type");
                    succeed(callBack, new ResponseInfo<>(body, response.code(), body.length(), type));
                } catch (IOException e) {
                    if (handler.isCancelled()) cancelled(callBack);
                    else fail(callBack, new HttpException(e.getMessage(), e), e.getMessage());
                } finally {
                    response.close();
                }
            }
        });
        return handler;
    }

    public HttpHandler<File> download(String url, String target, boolean autoResume, final RequestCallBack<File> callBack) {
        final HttpHandler<File> handler = new HttpHandler<>();
        final File file = new File(target);
        final long have = autoResume && file.exists() ? file.length() : 0;
        Request.Builder builder = new Request.Builder();
        try {
            builder.url(url);
        } catch (RuntimeException e) {
            fail(callBack, new HttpException(e.getMessage(), e), e.getMessage());
            return handler;
        }
        if (have > 0) builder.header("RANGE", "bytes=" + have + "-");
        start(callBack);
        Call call = client.newCall(builder.build());
        HttpHandlerAccess.setCall(handler, call);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (handler.isCancelled()) cancelled(callBack);
                else fail(callBack, new HttpException(e.getMessage(), e), e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        fail(callBack, new HttpException(response.code(), response.message()), response.message());
                        return;
                    }
                    boolean append = have > 0 && response.code() == 206;
                    long length = response.body().contentLength();
                    long total = length < 0 ? -1 : length + (append ? have : 0);
                    File parent = file.getParentFile();
                    if (parent != null) parent.mkdirs();
                    long current = append ? have : 0;
                    try (java.io.InputStream in = response.body().byteStream();
                         java.io.OutputStream out = new java.io.FileOutputStream(file, append)) {
                        byte[] buf = new byte[8192];
                        int n;
                        long lastReport = 0;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            current += n;
                            long now = System.currentTimeMillis();
                            if (now - lastReport > 300) {
                                lastReport = now;
                                loading(callBack, total, current, false);
                            }
                        }
                    }
                    loading(callBack, total, current, false);
                    succeed(callBack, new ResponseInfo<>(file, response.code(), total < 0 ? current : total,
                            response.header("Content-Type")));
                } catch (IOException e) {
                    if (handler.isCancelled()) cancelled(callBack);
                    else fail(callBack, new HttpException(e.getMessage(), e), e.getMessage());
                } finally {
                    response.close();
                }
            }
        });
        return handler;
    }

    private static <T> void start(final RequestCallBack<T> cb) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                cb.onStart();
            }
        });
    }

    private static <T> void loading(final RequestCallBack<T> cb, final long total, final long current, final boolean up) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                cb.onLoading(total, current, up);
            }
        });
    }

    private static <T> void succeed(final RequestCallBack<T> cb, final ResponseInfo<T> info) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(info);
            }
        });
    }

    private static <T> void fail(final RequestCallBack<T> cb, final HttpException e, final String msg) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                cb.onFailure(e, msg);
            }
        });
    }

    private static <T> void cancelled(final RequestCallBack<T> cb) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                cb.onCancelled();
            }
        });
    }
}
