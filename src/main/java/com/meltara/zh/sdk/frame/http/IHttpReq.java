package com.meltara.zh.sdk.frame.http;

import okhttp3.Response;

/**
 * One HTTP request being built; each add returns the same request for chaining.
 */
public interface IHttpReq {

    IHttpReq addHeader(String name, String value);

    /**
     * Adds the headers that identify this IM client (SDK version, channel, device).
     */
    IHttpReq addCinHeader();

    /**
     * A JSON body.
     */
    IHttpReq addBody(String content);

    IHttpReq addBody(String mediaType, String content);

    /**
     * A form field (postForm) or a query parameter (get).
     */
    IHttpReq addParam(String name, String value);

    /**
     * Sends the request on OkHttp's threads; the result comes to {@code result} there.
     */
    void enqueue(IHttpResult result);

    /**
     * Sends the request on this thread; the response, or null when none arrived. The caller
     * closes it.
     */
    Response getResult();
}
