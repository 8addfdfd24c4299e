// Stand-in for com.lidroid.xutils.http.ResponseInfo (xUtils 2): a successful answer and its result.
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {
    public final T result;
    public final int statusCode;
    public final long contentLength;
    public final String contentType;

    public ResponseInfo(T result, int statusCode, long contentLength, String contentType) {
        this.result = result;
        this.statusCode = statusCode;
        this.contentLength = contentLength;
        this.contentType = contentType;
    }
}
