/*
 * Asks a server for a stream's playback address. fetchStreamUrl posts a JSON body with the token
 * and stream id, then reads the reply and hands the name and URL to the success callback, or a
 * message to the error callback. Replies reach the callbacks through a Handler on the main looper,
 * and either callback may be null.
 */
package app.stream;

import android.os.Handler;
import android.os.Looper;

import com.meltara.zh.sdk.frame.http.HttpHandler;
import com.meltara.zh.sdk.frame.http.IHttpResult;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * 获取流地址
 */
public class StreamUrlLoader {
    /**
     * 该回调由主线程调用
     */
    public interface StreamCallback {
        /**
         * On the error path, name carries the message and url is null.
         */
        void onStreamUrl(String name, String url);
    }

    public static void fetchStreamUrl(String host, String key, String stream,
                                      final StreamCallback callback,
                                      final StreamCallback errorCallback) {
        // A null host calls errorCallback directly with both arguments null and sends no request.
        if (null == host) {
            if (null != errorCallback) {
                errorCallback.onStreamUrl(null, null);
            }
            return;
        }


        JSONStringer jsonBody = new JSONStringer();
        try {
            // The body takes the form {"token": key, "id": stream}.
            jsonBody.object()
                    .key("token").value(key)
                    .key("id").value(stream)
                    .endObject();
        } catch (JSONException je) {
            je.printStackTrace();
        }

        HttpHandler.inst()
                .postBody(host)
                .addBody(jsonBody.toString())
                .enqueue(new IHttpResult() {
                    @Override
                    public void onFailed(final String message) {
                        // Every failure, including those raised from onSuccess, is posted to the
                        // main looper before errorCallback runs.
                        new Handler(Looper.getMainLooper()).post(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        if (null != errorCallback) {
                                            errorCallback.onStreamUrl(message, null);
                                        }
                                    }
                                }
                        );
                    }

                    @Override
                    public void onSuccess(ResponseBody body, int status) {
                        // Both the HTTP status and the reply's own code field must be 200;
                        // otherwise the msg field, or "code:" plus the status such as "code:404",
                        // becomes the error message.
                        if (status == 200) {
                            try {
                                // string() reads the whole response body at once.
                                JSONObject bundle = new JSONObject(body.string());
                                if (200 != bundle.getInt("code")) {
                                    onFailed(bundle.getString("msg"));
                                } else {
                                    JSONObject obj = bundle.getJSONObject("ret");
                                    final String name = obj.getString("name");
                                    final String url;
                                    // The "vod" type uses vodUrl; any other type uses rtmpPullUrl
                                    // only when status is 1, and otherwise reports success with a
                                    // null url.
                                    if ("vod".equals(obj.getString("type"))) {
                                        url = obj.getString("vodUrl");
                                    } else if (1 == obj.getInt("status")) {
                                        url = obj.getString("rtmpPullUrl");
                                    } else {
                                        url = null;
                                    }

                                    new Handler(Looper.getMainLooper()).post(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (null != callback) {
                                                        callback.onStreamUrl(name, url);
                                                    }
                                                }
                                            }
                                    );
                                }
                            } catch (Exception e) {
                                // Any read or parse error, such as a missing key making a
                                // JSONObject getter throw, becomes "bad json:" plus the exception
                                // message.
                                onFailed("bad json:" + e.getMessage());
                            }
                        } else {
                            onFailed("code:" + status);
                        }
                    }
                });
    }
}
