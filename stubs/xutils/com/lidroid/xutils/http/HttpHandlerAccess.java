// Part of the xUtils 2 stand-in (com.lidroid.xutils.http): builds the okhttp request from RequestParams
// for HttpUtils and reports upload progress. Not an xUtils name; used only inside the stand-in.
package com.lidroid.xutils.http;

import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public final class HttpHandlerAccess {
    public interface Progress {
        void onProgress(long total, long current);
    }

    private HttpHandlerAccess() {
    }

    public static void setCall(HttpHandler<?> handler, Call call) {
        handler.setCall(call);
    }

    public static Request build(HttpRequest.HttpMethod method, String url, RequestParams params, Progress progress) {
        Request.Builder builder = new Request.Builder().url(url);
        RequestBody body = null;
        if (params != null) {
            for (String[] h : params.headers) {
                if (h[1] != null) builder.addHeader(h[0], h[1]);
            }
            if (params.bodyEntity != null) {
                body = stream(null, params.bodyEntity.getContent(), params.bodyEntity.getContentLength());
            } else if (params.isMultipart()) {
                MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (RequestParams.Part p : params.parts) {
                    if (p.value != null) {
                        mb.addFormDataPart(p.name, p.value);
                    } else {
                        MediaType type = p.mimeType == null ? null : MediaType.parse(p.mimeType);
                        RequestBody part = p.file != null ? RequestBody.create(type, p.file) : stream(type, p.stream, p.length);
                        mb.addFormDataPart(p.name, p.fileName, part);
                    }
                }
                body = mb.build();
            } else if (!params.parts.isEmpty()) {
                FormBody.Builder fb = new FormBody.Builder();
                for (RequestParams.Part p : params.parts) fb.add(p.name, p.value);
                body = fb.build();
            }
        }
        if (body != null && progress != null) body = counting(body, progress);
        if (body == null && (method == HttpRequest.HttpMethod.POST || method == HttpRequest.HttpMethod.PUT)) {
            body = RequestBody.create(null, new byte[0]);
        }
        builder.method(method.name(), method == HttpRequest.HttpMethod.GET || method == HttpRequest.HttpMethod.HEAD ? null : body);
        return builder.build();
    }

    private static RequestBody stream(final MediaType type, final InputStream in, final long length) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return type;
            }

            @Override
            public long contentLength() {
                return length;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                try (Source source = Okio.source(in)) {
                    sink.writeAll(source);
                }
            }
        };
    }

    private static RequestBody counting(final RequestBody body, final Progress progress) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = contentLength();
                BufferedSink counted = Okio.buffer(new okio.ForwardingSink(sink) {
                    long written;
                    long last;

                    @Override
                    public void write(okio.Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        long now = System.currentTimeMillis();
                        if (now - last > 200 || written == total) {
                            last = now;
                            progress.onProgress(total, written);
                        }
                    }
                });
                body.writeTo(counted);
                counted.flush();
            }
        };
    }
}
