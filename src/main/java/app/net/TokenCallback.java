/*
 * Receives a response body with its retry count, or an error message.
 */
package app.net;

import okhttp3.ResponseBody;

public interface TokenCallback {

    void onResponse(ResponseBody responseBody, int currentRetryTime);

    void onFailed(String error);
}
