/*
 * Builds and sends one OkHttp call for an external system id, attaching a shared auth token held
 * in the AuthManager singleton either as an Authorization header or as a token query parameter.
 * Callers set parameters or a raw body and then call fetchToken. sendRequest validates the input,
 * and ensureAuthToken decides whether the shared token can be used. When it cannot, a token fetch
 * starts instead, and TokenCallback sends the request again once the token arrives. Responses
 * update the shared token cache from a timeout header and clear it on 512 or 513, so that later
 * requests refetch.
 */
package app.net;

import android.text.TextUtils;

import app.util.StringUtil;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.OperationEvent;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.system.SystemManagerExt;
import com.meltara.zh.sdk.im.api.system.constant.OutSysId;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SdkHttpRequest implements AuthRequestApi {

    /**
     * Rewritten in place by ensureAuthToken (token query) and, for GET, by buildUrl, so it holds
     * the final address only after sendRequest has run.
     */
    private String url;
    /**
     * Used as query parameters for GET (mode 0) and as form fields for form POST (mode 2); the raw
     * POST (mode 1) ignores them.
     */
    private HashMap<String, String> params = new HashMap<>();
    /**
     * 0 is GET with params in the query, 1 posts the body set by withHeader, and 2 posts params as
     * a form; see the switch in sendRequest.
     */
    protected int httpMethod;
    /**
     * Kept across the repeat send after a token fetch, so headers added by ensureAuthToken stay on
     * this builder.
     */
    private Request.Builder requestBuilder;
    private RequestBody body;

    public SdkHttpRequest(String url, int httpMethod) {
        this.url = url;
        requestBuilder = new Request.Builder();
        this.httpMethod = httpMethod;
    }

    @Override
    public AuthRequestApi withParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    @Override
    public AuthRequestApi withHeader(String mediaType, String json) {
        body = RequestBody.create(MediaType.parse(mediaType), json);
        return this;
    }

    /**
     * Values are URL-encoded and appended in HashMap order. '?' is used only when url has no
     * query yet, so "a?token=t" with {x:1} gives "a?token=t&x=1".
     */
    private String buildUrl() {
        // The url may already carry a query, for example after ensureAuthToken appended the token,
        // so params then start with '&'.
        boolean firstParam = !url.contains("?");
        StringBuilder builder = new StringBuilder();
        builder.append(url);
        Set<Map.Entry<String, String>> entries = params.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            if (firstParam) {
                builder.append("?");
                firstParam = false;
            } else {
                builder.append("&");
            }
            String value = entry.getValue();
            if (value != null) {
                try {
                    // If the encoding fails, the raw value is appended as it is.
                    value = URLEncoder.encode(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            builder.append(entry.getKey()).append("=").append(value);
        }
        return builder.toString();
    }

    /**
     * Returns true when a usable token was attached to this request, and false when a token fetch
     * was started instead; the request then continues from TokenCallback.storeToken. A token is
     * reused only if it is non-empty and was fetched for this same sysId.
     */
    private boolean ensureAuthToken(OutSysId sysId, app.net.TokenCallback callback, boolean resend) {
        boolean reFetch = false;
        String token = AuthManager.getInstance().authToken;
        TokenEntry tokenEntry = null;
        if (TextUtils.isEmpty(token) || !Integer.valueOf(sysId.value()).equals(AuthManager.getInstance().authTokenSysId)) {
            reFetch = true;
        } else {
            // 存在
            tokenEntry = AuthManager.getInstance().tokenCache.get(sysId.value());
            // Without a header-derived entry, age is measured from lastFetchTime against the
            // per-system timeout, which is 12 hours by default, so a token fetched 13 hours ago is
            // refetched.
            if (tokenEntry == null &&
                    (System.currentTimeMillis() - AuthManager.getInstance().lastFetchTime) >= getTokenTimeout(sysId)) {
                reFetch = true;
            } else if (tokenEntry != null && tokenEntry.durationMs > 0 &&
                    tokenEntry.durationMs < System.currentTimeMillis() - tokenEntry.fetchedAt) {
                reFetch = true;
            }
        }
        if (reFetch) {
            SystemManagerExt systemManagerExt = ZHOpenSDK.getManager(SystemManagerExt.class);
            // saveToken is true here, so a successful fetch stores the token and calls sendRequest
            // again in the same resend mode, and fetch failures reach the caller.
            systemManagerExt.fetchAuthToken(sysId, new SdkHttpRequest.TokenCallback(callback, sysId, true, resend));
            return false;
        } else {
            if (resend) {
                // Header form, used when resend is true; the token goes in unencoded after the
                // "app " prefix.
                requestBuilder.addHeader("Authorization", "app " + token);
            } else {
                try {
                    // Query form: the token is URL-encoded and appended with '&' or '?', depending
                    // on whether the url already has a query.
                    token = URLEncoder.encode(token, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (url.contains("?")) {
                    url = url + "&token=" + token;
                } else {
                    url = url + "?token=" + token;
                }
            }
        }
        return true;
    }

    /**
     * Milliseconds; 12 * 60 * 60 * 1000 = 43,200,000, or 12 hours, when AuthManager has no entry
     * for this system.
     */
    private long getTokenTimeout(OutSysId outSysId) {
        if (AuthManager.getInstance().expireTimes.get(outSysId.value()) == null) {
            return 12 * 60 * 60 * 1000;
        } else {
            return AuthManager.getInstance().expireTimes.get(outSysId.value());
        }
    }

    /**
     * @param sysId
     * @param resend   为 true 时 token 放在 Authorization 头中，否则拼在 url 上
     * @param callback
     */
    private void sendRequest(final OutSysId sysId, final boolean resend, final app.net.TokenCallback callback) {
        ZLog.D("POST--url:" + url);
        final long start = System.currentTimeMillis();
        // Rejects an empty url, a null sysId or a non-positive id before any token work, and
        // reports this through the caller's callback.
        if (TextUtils.isEmpty(url) || sysId == null || sysId.value() <= 0) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_HTTP).content("\u8bf7\u6c42\u5931\u8d25\uff0c\u53c2\u6570\u5f02\u5e38\uff1a" +
                    "sysID" + sysId + ",url:" + url));
            callback.onFailed("\u8bf7\u6c42\u53c2\u6570\u5f02\u5e38\uff01");
            return;
        }

        // On false, nothing is sent now; TokenCallback.storeToken calls this method again after
        // the token arrives.
        if (!ensureAuthToken(sysId, callback, resend)) {
            // 第一次重发
            return;
        }

        // Mode 0 moves params into the query string; values other than 0, 1 and 2 set no method,
        // so the builder keeps its default.
        switch (httpMethod) {
            case 0:
                url = buildUrl();
                requestBuilder.get();
                break;

            // Form mode fills body from params and then falls through to case 1, having no break,
            // so the same post call sends it.
            case 2:
                FormBody.Builder formBuilder = new FormBody.Builder();
                Set<Map.Entry<String, String>> entries = params.entrySet();
                for (Map.Entry<String, String> entry : entries) {
                    formBuilder.add(entry.getKey(), entry.getValue());
                }
                body = formBuilder.build();

            case 1:
                requestBuilder.post(body);
                break;
        }

        try {
            // The url is applied to the builder only here, after ensureAuthToken and buildUrl have
            // finished rewriting it.
            Call call = AuthManager.getInstance().getHttpClient().newCall(requestBuilder.url(url).build());
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    String time = String.valueOf(System.currentTimeMillis() - start);
                    ZLog.D("POST failed, url:" + url + ",exception:" + e.toString());
                    // Failures map to a caller code and a log result code: a timeout gives 4001
                    // and 3, a connect failure 4002 and 4, and anything else 4003 and 5; time is
                    // elapsed milliseconds since start.
                    if (e instanceof SocketTimeoutException) {
                        callback.onFailed(Integer.toString(4001));
                        ZhLog.operate(ZhLog.OprBuilder
                                .create(OperationEvent.INVOKE_INTERFACE).param(url).result(StringUtil.join("3", "", time)));
                    } else if (e instanceof ConnectException) {
                        callback.onFailed(Integer.toString(4002));
                        ZhLog.operate(ZhLog.OprBuilder
                                .create(OperationEvent.INVOKE_INTERFACE).param(url).result(StringUtil.join("4", "", time)));
                    } else {
                        callback.onFailed(Integer.toString(4003));
                        ZhLog.operate(ZhLog.OprBuilder
                                .create(OperationEvent.INVOKE_INTERFACE).param(url).result(StringUtil.join("5", "", time)));
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String time = String.valueOf(System.currentTimeMillis() - start);
                    int code = response.code();
                    logResponse(code, sysId.value(), time);
                    ZLog.D("POST suc, url:" + url + ",code:" + code);
                    //根据response header里面的timeout来更新缓存
                    String timeout = response.header("timeout");
                    if (!TextUtils.isEmpty(timeout)) {
                        // The header is read as milliseconds and stored with the current time as
                        // fetchedAt, so ensureAuthToken then judges expiry by it instead of by
                        // lastFetchTime.
                        long duration = Long.parseLong(timeout);
                        AuthManager.getInstance().tokenCache.put(sysId.value(), new TokenEntry(duration));

                        // A server lifetime shorter than the configured timeout (12 hours by
                        // default) starts a background refetch; saveToken is false here, so the
                        // fetch only stores the new token, sends nothing again and drops fetch
                        // errors.
                        if (duration < (AuthManager.getInstance().expireTimes.get(sysId.value()) == null ? 12 * 60 * 60 * 1000
                                : AuthManager.getInstance().expireTimes.get(sysId.value()))) {
                            SystemManagerExt systemManagerExt = ZHOpenSDK.getManager(SystemManagerExt.class);
                            systemManagerExt.fetchAuthToken(sysId, new SdkHttpRequest.TokenCallback(callback, sysId, false, resend));
                        }
                    }

                    if (code == 512 || code == 513) {// token 校验不通过或过期，清除缓存
                        AuthManager.getInstance().tokenCache.remove(sysId.value());
                        // With authToken cleared, the next ensureAuthToken call for any system
                        // sees an empty token and refetches.
                        AuthManager.getInstance().authToken = null;
                        AuthManager.getInstance().lastFetchTime = 0;
                    }

                    // The body is closed as soon as this call returns, so the callback must read
                    // it synchronously inside onResponse.
                    callback.onResponse(response.body(), code);
                    if (response.body() != null) {
                        response.body().close();
                    }
                    response.close();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fetchToken(OutSysId sysId, app.net.TokenCallback callback) {
        // Public entry point: it starts with resend false, so the token goes into the url query.
        sendRequest(sysId, false, callback);
    }

    /**
     * Logs result "1" for 200 and "2" with the status code otherwise; 511, 512 and 513 also write
     * an error log with sysId and url.
     */
    private void logResponse(int code, int sysId, String time) {
        if (code == 200) {//success
            ZhLog.operate(ZhLog.OprBuilder.create(OperationEvent.INVOKE_INTERFACE).param(url).result(StringUtil.join("1", "", time)));
        } else {
            ZhLog.operate(ZhLog.OprBuilder.create(OperationEvent.INVOKE_INTERFACE).param(url).result(StringUtil.join("2", String.valueOf(code), time)));
            switch (code) {
                case 511:
                    ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_HTTP)
                            .content("\u8bf7\u6c42\u5931\u8d25\uff1asysId:" + sysId + ",url:" + url));
                    break;
                case 512:
                    ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_HTTP)
                            .content("token\u6821\u9a8c\u4e0d\u901a\u8fc7\uff1asysId:" + sysId + ",url:" + url));
                    break;
                case 513:
                    ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_HTTP)
                            .content("token\u8fc7\u671f\uff1asysId:" + sysId + ",url:" + url));
                    break;
            }
        }
    }

    /**
     * Token lifetime from the timeout response header, stamped with the time the response arrived.
     */
    static class TokenEntry {
        public long fetchedAt;
        public long durationMs;

        public TokenEntry(long duration) {
            this.durationMs = duration;
            this.fetchedAt = System.currentTimeMillis();
        }
    }

    /**
     * Handles the outcome of a token fetch. saveToken, kept as resend, decides whether to send the
     * request again and report failures; retry is the resend mode passed back to sendRequest.
     */
    private class TokenCallback implements ResultCallback {

        private OutSysId sysId;
        private app.net.TokenCallback callback;
        private boolean resend;
        private boolean retry;

        public TokenCallback(app.net.TokenCallback callback, OutSysId outSysId, boolean saveToken, boolean retry) {
            this.callback = callback;
            this.sysId = outSysId;
            this.resend = saveToken;
            this.retry = retry;
        }

        @Override
        public void onFailed(int code, String msg) {
            // Fetch errors reach the caller only for fetches that send the request again;
            // background refreshes fail silently.
            if (resend == true) {
                callback.onFailed(msg);
            }
        }

        @Override
        public void onSuccess(Object result) {
            // The fetch result is cast to String as the token, so any other type throws here.
            String token = (String) result;
            storeToken(token);
        }

        public void storeToken(final String token) {
            // Records the token and its sysId and drops the cached entry, so expiry falls back to
            // lastFetchTime and the per-system timeout until a response brings a new timeout
            // header.
            AuthManager.getInstance().authToken = token;
            AuthManager.getInstance().authTokenSysId = sysId.value();
            AuthManager.getInstance().tokenCache.remove(sysId.value());
            AuthManager.getInstance().lastFetchTime = System.currentTimeMillis();
            if (resend == true) {
                sendRequest(sysId, retry, callback);
            }
        }


    }
}
