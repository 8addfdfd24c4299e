package com.talnolin.ipsa.punchtheclock.http;

/**
 * Three outcomes: a parsed success, a response with its code and info, and a failed request.
 */
public interface HttpCallback<T> {
    void onSuccess(T t);
    /**
     * onResponse
     *
     * @param code
     * @param info
     * @param t
     */
    void onResponse(String code, String info, T t);

    /**
     * onError(请求失败回调)
     *
     * @param ex
     * @param errMsg
     */
    void onError(Throwable ex, String errMsg);
}
