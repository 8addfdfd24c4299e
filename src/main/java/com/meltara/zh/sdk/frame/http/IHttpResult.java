package com.meltara.zh.sdk.frame.http;

import okhttp3.ResponseBody;

/**
 * Outcome of an HTTP request: the body and status of any response that arrived (read it inside
 * onSuccess; it is closed afterwards), or the reason there was none.
 */
public interface IHttpResult {
    void onSuccess(ResponseBody body, int statusCode);

    void onFailed(String msg);
}
