package nethttp;

import okhttp3.Call;

/**
 * Result of an HttpHelper request, delivered on the main thread: the response body as text, or
 * the failure (network error or a status other than 2xx). id is the id the request was built with.
 */
public abstract class StringCallback {

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
