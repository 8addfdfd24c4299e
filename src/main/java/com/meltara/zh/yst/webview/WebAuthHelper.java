/*
 * Prepares what a WebView needs to load an authenticated page and hands it to an AuthCallback on
 * the main handler. requestAuth runs in a background task; for types 1000 and 5 it builds the user
 * id, channel, login code and optional openid itself as JSON or form bytes. Every other type goes
 * to postAuthRequest, which posts a body to a configured auth URL. The returned data and token
 * become a form body for the page URL or, for type 4, a live-list page URL carrying the token.
 * isAuthRedirect is a separate URL test.
 */
package com.meltara.zh.yst.webview;

import android.text.TextUtils;

import app.account.SystemInterface;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.baselib.log.ErrLevel;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.magi.task.impl.TaskMaker;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.frame.http.HttpHandler;
import com.meltara.zh.sdk.frame.http.IHttpResult;
import com.meltara.zh.sdk.im.api.system.SystemManagerExt;
import com.meltara.zh.sdk.pub.api.ConfigManager;
import com.meltara.zh.sdk.pub.api.constant.ConfigKey;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.live.LiveUrls;
import com.meltara.zh.yst.manager.ManagerHub;
import com.google.gson.reflect.TypeToken;

import java.net.URLEncoder;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class WebAuthHelper {
    /**
     * The log tag comes from BaseWebViewActivity, so these logs appear under that class's name.
     */
    private static final String logTag = BaseWebViewActivity.class.getSimpleName();

    public void requestAuth(final int type, final long id, final String url, AuthCallback authCallback) {
        // A null URL is logged and returns without calling the callback at all.
        if (url == null) {
            ZLog.I(logTag, "鉴权URL为空");
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_WIDGET_SUBTYPE_WEBVIEW).content("鉴权URL为空"));
            return;
        }
        long userid = ZhServiceLocator.getService(SystemInterface.class).getUserId();//自己id
        // When the user id is not positive nothing runs and the callback is never invoked.
        if (userid > 0) {
            // The work runs as a background task; every callback on this path is posted to the
            // main handler, either here or inside postAuthRequest's HTTP result.
            TaskMaker.create(() -> {
                String channelid = ZhServiceLocator.getInstance().getChannelId();
                String code;
                Result<String> loginKey = ZHOpenSDK.getManager(SystemManagerExt.class).getLoginKey();
                // A failed login key lookup leaves code empty, and the request still goes on with
                // that empty code.
                if (loginKey.isSuc()) {
                    code = loginKey.result();
                } else {
                    code = "";
                }
                // 特定登录key时使用固定的渠道和code
                if (code.equals("glmundRJ9LwVc7IPDPggag;;")) {
                    channelid = "1000";
                    code = "MTAwMDozMTQ1NjcwNTg6RkZFRTdDNkEtMjlDQS00MTc3LTg4MEMtMzBEOEQ5N0YxNDQzOnNpZ25hdHVyZT01NDUzYmJjOTg0NWVhNDYxM2Q3Y2VkYzNiYTYzOWVlNGUxMzE1OTkxMGNjYTA0ZjU4MDUwNDhhNDRlMzk1YmJlYmU2MWMzMzJiYjFmOWRjODg0YzhhYTE1ZDg0NTdhMTBjOTViODQ1OGI3OWI1MzgwOWQ5YzhjYWI3NDk4YzgzZDI2YmIwMmVmNjUzMDA0NjM1YjdkNmI3ZDM1ZTFlOTdlOWI4ZTJhOTFhNTliOTJjNjc1YWY4NzQ2YmMyNjBhNTA3N2EyNGEzNGZkODQxZDdiZTA2ZDZiMmI1OWZjOTU3OWVkZDJlZGMyZjlmM2IzZTE1YzZjMThjNzNhODMzMDll";
                }
                // Type 1000 returns the original URL with a JSON body such as
                // {"id":5,"channelid":"c","code":"k"}, plus openid only when it is non-empty; a
                // JSONException is only printed, so the body then lacks the keys after the failing
                // one.
                if (type == 1000) {// 以JSON形式提交鉴权信息
                    final JSONObject betInfo = new JSONObject();
                    try {
                        betInfo.put("id", userid);
                        betInfo.put("channelid", channelid);
                        betInfo.put("code", code);
                        String openid = ZhServiceLocator.getService(SystemInterface.class).getOpenId();
                        if (!TextUtils.isEmpty(openid)) {
                            betInfo.put("openid", openid);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ManagerHub.getInstance().mainHandler.post(() -> authCallback.onResult2(true, url, betInfo.toString().getBytes()));
                } else if (type == 5) {// 以表单形式提交鉴权信息
                    // Type 5 builds an unencoded form body, for example uid=5&channelid=c&code=k,
                    // with &openid= appended only when an openid exists.
                    StringBuilder betInfo = new StringBuilder();
                    betInfo.append("uid=").append(userid)
                            .append("&channelid=").append(channelid)
                            .append("&code=").append(code);
                    String openid = ZhServiceLocator.getService(SystemInterface.class).getOpenId();
                    if (!TextUtils.isEmpty(openid)) {
                        betInfo.append("&openid=").append(openid);
                    }
                    final byte[] betInfoBuff = betInfo.toString().getBytes();
                    ManagerHub.getInstance().mainHandler.post(() -> authCallback.onResult2(true, url, betInfoBuff));
                } else {
                    // Every other type needs a server round trip, which postAuthRequest enqueues
                    // from this background task.
                    ZLog.D("fetch " + url);
                    postAuthRequest(type, id, url, authCallback);
                }
            }).listen(null);
        }
    }


    /**
     * 构建权限所用消息体
     */
    private byte[] buildPermissionData(String data, String token, long groupid) {
        byte[] betInfoBuff;
        try {
            // Example: data "a b", token "t" and groupid 12 give "data=a+b&token=t&groupid=12";
            // with groupid 0 the groupid pair is left out. On any exception the result is an empty
            // byte array, which is still handed to the callback.
            final StringBuffer sBuffer = new StringBuffer("data=");
            String sTempData = URLEncoder.encode(data, "UTF-8");
            sBuffer.append(sTempData);
            sBuffer.append("&token=").append(URLEncoder.encode(token, "UTF-8"));
            if (groupid != 0L) {
                sBuffer.append("&groupid=").append(groupid);
            }
            String temp = sBuffer.toString();
            ZLog.D("权限消息体长度:" + temp.length());
            betInfoBuff = temp.getBytes();
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_HTTP).content("构建权限消息体异常").stack(e).level(ErrLevel.ERROR));
            betInfoBuff = "".getBytes();
        }
        return betInfoBuff;
    }

    /**
     * 向配置的鉴权地址发起鉴权请求
     */
    private void postAuthRequest(final int type, long groupId, final String rawUrl, AuthCallback authCallback) {
        String configUrl = null;
        //规定body
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("{");
        // Type 4 sends a quoted JSON body with the live app id and app secret to the live token
        // API and skips the login-key fields entirely.
        if (type == 4) {
            configUrl = LiveUrls.getLiveTokenApi();
            stringBuffer.append("\"appid\":\"").append(LiveUrls.getLiveAppId()).append("\",\"appsecret\":\"")
                    .append(LiveUrls.getLiveAppSecret())
                    .append("\"}");
        } else {
            Result<String> loginKey = ZHOpenSDK.getManager(SystemManagerExt.class).getLoginKey();
            String code;
            long uid = ZhServiceLocator.getService(SystemInterface.class).getUserId();
            String channelid = ZhServiceLocator.getInstance().getChannelId();
            if (loginKey.isSuc()) {
                code = loginKey.result();
            } else {
                code = "";
            }
            // 特定登录key时使用固定的渠道和code
            if (code.equals("glmundRJ9LwVc7IPDPggag;;")) {
                channelid = "1000";
                code = "MTAwMDozMTQ1NjcwNTg6RkZFRTdDNkEtMjlDQS00MTc3LTg4MEMtMzBEOEQ5N0YxNDQzOnNpZ25hdHVyZT01NDUzYmJjOTg0NWVhNDYxM2Q3Y2VkYzNiYTYzOWVlNGUxMzE1OTkxMGNjYTA0ZjU4MDUwNDhhNDRlMzk1YmJlYmU2MWMzMzJiYjFmOWRjODg0YzhhYTE1ZDg0NTdhMTBjOTViODQ1OGI3OWI1MzgwOWQ5YzhjYWI3NDk4YzgzZDI2YmIwMmVmNjUzMDA0NjM1YjdkNmI3ZDM1ZTFlOTdlOWI4ZTJhOTFhNTliOTJjNjc1YWY4NzQ2YmMyNjBhNTA3N2EyNGEzNGZkODQxZDdiZTA2ZDZiMmI1OWZjOTU3OWVkZDJlZGMyZjlmM2IzZTE1YzZjMThjNzNhODMzMDll";
            }
            // Type 2 puts the group id under publicid and uses WEB_AUTH_URL; types 1 and 3 put it
            // under groupid and use GROUP_AUTH_URL; any other type adds neither and leaves
            // configUrl null. An empty config value becomes an empty string.
            if (type == 2) {
                stringBuffer.append("publicid:").append(groupId).append(",\n");
                configUrl = ZHOpenSDK.getManager(ConfigManager.class).getConfig(ConfigKey.WEB_AUTH_URL);

                if (TextUtils.isEmpty(configUrl)) {
                    configUrl = "";
                }
            } else if (type == 1 || type == 3) {
                stringBuffer.append("groupid:").append(groupId).append(",\n");
                configUrl = ZHOpenSDK.getManager(ConfigManager.class).getConfig(ConfigKey.GROUP_AUTH_URL);

                if (TextUtils.isEmpty(configUrl)) {
                    configUrl = "";
                }
            }
            // The body is braces around unquoted key:value lines, with only the code in single
            // quotes; for type 2 with group 9, user 5, channel c and code k it reads
            // {publicid:9,\nid:5,\nchannelid:c,\ncode:'k'\n}.
            stringBuffer.append("id:").append(uid).append(",\n");
            stringBuffer.append("channelid:").append(channelid).append(",\n");
            String openid = ZhServiceLocator.getService(SystemInterface.class).getOpenId();
            if (!TextUtils.isEmpty(openid)) {
                ZLog.D("openid:" + openid + ",鉴权请求");
                stringBuffer.append("openid:").append(openid).append(",\n");
            }
            stringBuffer.append("code:" + "'" + code).append("'\n}");
        }
        //网络
        IHttpResult httpResult = new IHttpResult() {
            @Override
            public void onFailed(String msg) {
                // Failures are logged and then reported on the main handler with the message from
                // the HTTP layer.
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.PUBLIC_SUBTYPE_ACCOUNT_AUTH).content(msg));
                ManagerHub.getInstance().mainHandler.post(() -> authCallback.onError2(msg));
                ZLog.I(logTag, "鉴权发生错误：" + msg);
            }

            @Override
            public void onSuccess(ResponseBody responseBody, int code) {
                Map<String, String> map = null;
                try {
                    // The response is read as a flat string-to-string map; if reading or parsing
                    // throws, map stays null and the result is reported below as an error with a
                    // null message. The reflect Type local is scoped to this try block, so the
                    // later type checks use the int parameter.
                    String result = responseBody.string();
                    //data token
                    java.lang.reflect.Type type = new TypeToken<Map<String, String>>() {
                    }.getType();
                    map = GSON.global().fromJson(result, type);
                    ZLog.I(logTag, "鉴权成功");
                } catch (Exception e) {
                    ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_HTTP).content("网页鉴权失败").stack(e).level(ErrLevel.ERROR));
                    ZLog.I(logTag, "鉴权失败:" + e.toString());
                }
                String token = null;
                String data = null;
                String errorMsg = null;
                if (map != null) {
                    data = map.get("data");
                    token = map.get("token");
                    errorMsg = map.get("message");
                }
                // Final copies are needed because the values are captured by the lambda posted to
                // the main handler.
                String finalErrorMsg = errorMsg;
                String finalToken = token;
                String finalData = data;
                ManagerHub.getInstance().mainHandler.post(() -> {
                    // Type 4 uses only the token, without URL-encoding it, and sends an empty
                    // body. For example, page "p" and token "t1" give "p?token=t1". A missing token
                    // is reported as an error.
                    if (type == 4) {
                        String strLiveUrl = LiveUrls.getLiveListPage();
                        if (strLiveUrl == null || TextUtils.isEmpty(finalToken)) {
                            authCallback.onError2(finalErrorMsg);
                        } else {
                            authCallback.onResult2(true, String.format("%s?token=%s", strLiveUrl, finalToken), new byte[0]);
                        }
                    } else {
                        // Other types succeed only when both data and token are non-empty,
                        // reloading the original URL with a form body; only type 1 passes the
                        // group id, so for other types the groupid pair is omitted.
                        if (!TextUtils.isEmpty(finalData) && !TextUtils.isEmpty(finalToken)) {
                            if (type == 1) {
                                authCallback.onResult2(true, rawUrl, buildPermissionData(finalData, finalToken, groupId));
                            } else {
                                authCallback.onResult2(true, rawUrl, buildPermissionData(finalData, finalToken, 0));
                            }
                        } else {
                            // A missing data or token reports the server's message field, which
                            // may be null.
                            authCallback.onError2(finalErrorMsg);
                        }
                    }
                });

            }
        };

        // The body goes to the chosen config URL with the header added by addCinHeader, and the
        // outcome arrives asynchronously in httpResult.
        HttpHandler.inst().postBody(configUrl).addCinHeader().addBody(stringBuffer.toString()).enqueue(httpResult);
    }

    /**
     * 是否需要鉴权，规则：A.URL中包含"redirect=zhu"字段;B.URL中包含"redirect=auth"字段
     */
    public static boolean isAuthRedirect(String url) {
        boolean result = false;
        // indexOf must be greater than 0, so a marker at the very start of the string does not
        // count; for example "x?redirect=auth" returns true.
        result = url.indexOf("redirect=zhu") > 0;
        if (!result) {
            result = url.indexOf("redirect=auth") > 0;
        }
        return result;
    }

    /**
     * 鉴权结果回调
     */
    public interface AuthCallback {
        /**
         * 鉴权成功回调，返回webview要加载的地址及要提交的数据
         */
        void onResult2(boolean success, String webUrl, byte[] data);

        /**
         * 鉴权失败回调
         */
        void onError2(String errorMsg);
    }
}
