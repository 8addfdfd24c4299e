/*
 * Exposes methods that JavaScript in a WebView can call, each taking one JSON string that holds a
 * token and usually a params object. Each method builds a JsCallback tied to the token and its own
 * method name and checks the required fields and value types. It then hands the values to the
 * BaseJsApi handler, which answers through that callback. Replies are posted to the WebView and
 * run as javascript:zhAPI.<method>.callback(status, token, payload) calls, with status success or
 * fail. Parse failures after the token is read reply with the shared 101 error, and type
 * mismatches reply 102.
 */
package com.meltara.zh.yst.api.js;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JsBridge {
    /**
     * Receives every reply: each JsCallback posts to it and loads the callback script into it.
     */
    private WebView webView;
    /**
     * Carries out each request and checks value types through isSameClass.
     */
    private BaseJsApi handler;
    /**
     * The shared 101 error body, sent when a request fails to parse after its callback exists. It
     * is filled only in the constructor and reused afterward.
     */
    private Map<String, String> defaultError = new HashMap<>();

    public JsBridge(WebView webView, BaseJsApi handler) {
        this.webView = webView;
        this.handler = handler;
        defaultError.put("code", "101");
        defaultError.put("msg", "必传参数丢失");
    }

    /**
     * Turns three optional booleans into tri-state values for the handler. At least one key must
     * be present, and each present value must be a Boolean.
     */
    @JavascriptInterface
    public void configBrowser(String args) {
        JsCallback callback = null;
        JSONObject params;
        try {
            // Every method except shareMsg parses args this way. The token becomes empty text when
            // it is absent, since optString defaults to "".
            JSONObject jo = new JSONObject(args);
            String token = jo.optString("token");
            callback = new JsCallback(token, "configBrowser");
            params = jo.getJSONObject("params");
        } catch (Exception e) {
            // If args is not valid JSON, no callback exists yet and the page gets no reply; a
            // missing params object gets the 101 error.
            if (callback != null) {
                callback.onFailure(new JSONObject(defaultError).toString());
            }
            return;
        }

        if (!(params.has("isShowTopBar") || params.has("isShowCloseBtn")
                || params.has("isShowMultiBtn"))) {
            callback.onFailWithCode("104", "无任何配置参数");
            return;
        }
        // Absent keys reach isSameClass as null here, so how it treats null decides whether a
        // partial configuration passes.
        if (!(handler.isSameClass(params.opt("isShowTopBar"), Boolean.class) &&
                handler.isSameClass(params.opt("isShowCloseBtn"), Boolean.class) &&
                handler.isSameClass(params.opt("isShowMultiBtn"), Boolean.class))) {
            callback.onFailWithCode("102", "参数类型错误");
            return;
        }

        // 0：未配置；1：隐藏；2：显示
        int value1 = 0, value2 = 0, value3 = 0;
        if (params.has("isShowTopBar"))
            value1 = params.optBoolean("isShowTopBar") ? 2 : 1;
        if (params.has("isShowCloseBtn")) {
            value2 = params.optBoolean("isShowCloseBtn") ? 2 : 1;
        }
        if (params.has("isShowMultiBtn")) {
            value3 = params.optBoolean("isShowMultiBtn") ? 2 : 1;
        }
        handler.setWebOptions(value1, value2, value3, callback);
    }

    /**
     * Like getAppInfo, stopAudio and hideKeyboard, this reads only the token, ignores params and
     * passes the callback straight to the handler.
     */
    @JavascriptInterface
    public void closeBrowser(String args) {
        JsCallback callback = null;
        try {
            JSONObject jo = new JSONObject(args);
            String token = jo.optString("token");
            callback = new JsCallback(token, "closeBrowser");
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailure(new JSONObject(defaultError).toString());
            }
            return;
        }
        handler.closeBrowser(callback);
    }

    @JavascriptInterface
    public void getAppInfo(String args) {
        JsCallback callback = null;
        try {
            JSONObject jo = new JSONObject(args);
            String token = jo.optString("token");
            callback = new JsCallback(token, "getAppInfo");
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailure(new JSONObject(defaultError).toString());
            }
            return;
        }
        handler.getAppInfo(callback);
    }

    @JavascriptInterface
    public void trackEvent(String args) {
        JsCallback callback = null;
        JSONObject params;
        String eventID;
        String behaviorJson;
        try {
            JSONObject jo = new JSONObject(args);
            String token = jo.optString("token");
            callback = new JsCallback(token, "trackEvent");
            // optJSONObject gives null when params is missing. The next optString then throws, and
            // the request ends with the 101 reply.
            params = jo.optJSONObject("params");
            eventID = params.optString("eventID");
            behaviorJson = params.optString("behaviorJson");
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailure(new JSONObject(defaultError).toString());
            }
            return;
        }

        // Both fields must be JSON strings. A number for eventID, for example, gets 102 even
        // though optString would have converted it.
        if (!(handler.isSameClass(params.opt("eventID"), String.class) &&
                handler.isSameClass(params.opt("behaviorJson"), String.class))) {
            callback.onFailWithCode("102", "参数类型错误");
            return;
        }
        handler.notifyEvent(eventID, behaviorJson, callback);
    }

    @JavascriptInterface
    public void showShareSheet(String args) {
        JsCallback callback = null;
        JSONObject params;
        int type;
        try {
            JSONObject jo = new JSONObject(args);
            String token = jo.optString("token");
            callback = new JsCallback(token, "showShareSheet");
            params = jo.getJSONObject("params");
            // type becomes 0 when it is absent or cannot be converted. The whole params object
            // goes to the handler, which reads content from it.
            type = params.optInt("type");
            JSONObject content = params.optJSONObject("content");
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailure(new JSONObject(defaultError).toString());
            }
            return;
        }
        handler.callWithParams(type, params, callback);
    }

    @JavascriptInterface
    public void share(String args) {
        JsCallback callback = null;
        JSONObject params;
        JSONObject content;
        try {
            JSONObject jo = new JSONObject(args);
            String token = jo.optString("token");
            callback = new JsCallback(token, "share");
            params = jo.getJSONObject("params");
            // content is optional and stays null when it is absent or not an object.
            content = params.optJSONObject("content");
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailure(new JSONObject(defaultError).toString());
            }
            return;
        }

        // type must parse as an Integer, so a fractional or very large number is rejected with
        // 102.
        if (!(handler.isSameClass(params.opt("channel"), String.class) &&
                handler.isSameClass(params.opt("type"), Integer.class))) {
            callback.onFailWithCode("102", "参数类型错误");
            return;
        }

        String channel = params.optString("channel");
        int type = params.optInt("type");
        // channel and type are read only after the type check, so optString and optInt see a
        // String and an Integer.
        handler.callWithIdParams(channel, type, content, callback);
    }

    @JavascriptInterface
    public void callClientManager(String args) {
        JsCallback callback = null;
        JSONObject params;
        try {
            JSONObject jo = new JSONObject(args);
            String token = jo.optString("token");
            callback = new JsCallback(token, "callClientManager");
            params = jo.getJSONObject("params");
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailure(new JSONObject(defaultError).toString());
            }
            return;
        }
        // groupID is accepted as either Integer or Long because a JSON number parses to one or the
        // other depending on its size.
        if (!(handler.isSameClass(params.opt("targetID"), String.class) &&
                (handler.isSameClass(params.opt("groupID"), Long.class) || handler.isSameClass(params.opt("groupID"), Integer.class)))) {
            callback.onFailWithCode("102", "参数类型错误");
            return;
        }
        String targetId = params.optString("targetID");
        // The default of 0 applies only when groupID is absent.
        long groupId = params.optLong("groupID", 0);
        handler.queryRecord(targetId, groupId, callback);
    }

    @JavascriptInterface
    public void favorite(String args) {
        JsCallback callback = null;
        String title;
        String content;
        String URL;
        String imageURL;
        try {
            JSONObject jo = new JSONObject(args);
            String token = jo.optString("token");
            callback = new JsCallback(token, "favorite");
            JSONObject params = jo.getJSONObject("params");
            title = params.optString("title");
            content = params.optString("content");
            // URL and imageURL are required: a missing one throws and gives the 101 reply. title
            // and content default to empty text.
            URL = params.getString("URL");
            imageURL = params.getString("imageURL");
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailure(new JSONObject(defaultError).toString());
            }
            return;
        }
        handler.saveLinkToFavorite(title, content, URL, imageURL, callback);
    }

    @JavascriptInterface
    public void transmit(String args) {
        JsCallback callback = null;
        String title;
        String content;
        String URL;
        String imageURL;
        try {
            JSONObject jo = new JSONObject(args);
            String token = jo.optString("token");
            callback = new JsCallback(token, "transmit");
            JSONObject params = jo.getJSONObject("params");
            title = params.optString("title");
            content = params.optString("content");
            // Takes the same required and optional fields as favorite, but sends them to
            // shareLinkToContact.
            URL = params.getString("URL");
            imageURL = params.getString("imageURL");
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailure(new JSONObject(defaultError).toString());
            }
            return;
        }
        handler.shareLinkToContact(title, content, URL, imageURL, callback);
    }

    @JavascriptInterface
    public void playAudio(String args) {
        JsCallback callback = null;
        String title;
        String abstractStr;
        String URL;
        String imageURL;
        int elapsed;
        int duration;
        String code;
        try {
            JSONObject jo = new JSONObject(args);
            String token = jo.optString("token");
            callback = new JsCallback(token, "playAudio");
            JSONObject params = jo.getJSONObject("params");
            title = params.optString("title");
            abstractStr = params.optString("abstract");
            // Only URL is required here; unlike in favorite, imageURL is optional.
            URL = params.getString("URL");
            imageURL = params.optString("imageURL");
            // 秒转换为毫秒
            elapsed = params.optInt("position", 0) * 1000;
            // position is read as an int, and duration is read as a double and truncated toward
            // zero before scaling. For example, position 12 gives 12000 and duration 3.7 gives
            // 3000.
            duration = ((int) params.optDouble("duration", 0)) * 1000;
            code = params.optString("code");
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailure(new JSONObject(defaultError).toString());
            }
            return;
        }
        handler.playAudio(title, abstractStr, URL, imageURL, elapsed, duration, code, callback);
    }

    @JavascriptInterface
    public void stopAudio(String args) {
        JsCallback callback = null;
        try {
            JSONObject jo = new JSONObject(args);
            String token = jo.optString("token");
            callback = new JsCallback(token, "stopAudio");
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailure(new JSONObject(defaultError).toString());
            }
            return;
        }
        handler.stopAudio(callback);
    }

    @JavascriptInterface
    public void showKeyboard(String args) {
        JsCallback callback = null;
        String placeholder;
        String text;
        String sendBtnText;
        boolean isFlowUp;
        boolean hasMask;
        boolean isAutoFade;
        boolean isAutoClear;
        try {
            JSONObject jo = new JSONObject(args);
            String token = jo.optString("token");
            callback = new JsCallback(token, "showKeyboard");
            JSONObject params = jo.getJSONObject("params");
            // Defaults apply when a key is absent: empty placeholder and text, send button text
            // 发送, no flow-up, a mask, no auto-fade and auto-clear on.
            placeholder = params.optString("placeholder", "");
            text = params.optString("text", "");
            sendBtnText = params.optString("sendBtnText", "发送");
            isFlowUp = params.optBoolean("isFlowUp", false);
            hasMask = params.optBoolean("hasMask", true);
            isAutoFade = params.optBoolean("isAutoFade", false);
            isAutoClear = params.optBoolean("isAutoClear", true);
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailure(new JSONObject(defaultError).toString());
            }
            return;
        }
        handler.showKeyBoard(placeholder, text, sendBtnText, isFlowUp, hasMask, isAutoFade, isAutoClear, callback);
    }

    @JavascriptInterface
    public void hideKeyboard(String args) {
        JsCallback callback = null;
        try {
            JSONObject jo = new JSONObject(args);
            String token = jo.optString("token");
            callback = new JsCallback(token, "hideKeyboard");
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailure(new JSONObject(defaultError).toString());
            }
            return;
        }
        handler.dismissInputView(callback);
    }

    @JavascriptInterface
    public void shareMsg(String args) {
        // Reads params as a string and uses no token or callback. On any parse failure msg stays
        // empty and forwardVote still runs.
        String msg = "";
        try {
            JSONObject jsonObject = new JSONObject(args);
            msg = jsonObject.getString("params");
        } catch (Exception e) {
        }
        handler.forwardVote(msg);
    }

    @JavascriptInterface
    public void push(String args) {
        JsCallback callback = null;
        JSONObject params;
        String channel;
        JSONObject content;
        try {
            JSONObject jo = new JSONObject(args);
            String token = jo.optString("token");
            callback = new JsCallback(token, "push");

            params = jo.getJSONObject("params");
            channel = params.optString("channel");
            content = params.optJSONObject("content");
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailure(new JSONObject(defaultError).toString());
            }
            return;
        }

        // Only channel is type-checked; content may be null and is passed on as it is.
        if (!handler.isSameClass(params.opt("channel"), String.class)) {
            callback.onFailWithCode("102", "参数类型错误");
            return;
        }

        handler.openPage(channel, content, callback);
    }

    @JavascriptInterface
    public void choosePhoto(String args) {
        JsCallback callback = null;
        int maxCount;
        try {
            JSONObject jo = new JSONObject(args);
            String token = jo.optString("token");
            callback = new JsCallback(token, "choosePhoto");
            JSONObject params = jo.getJSONObject("params");
            // Defaults to nine photos when maxCount is absent; other values are passed on
            // unchecked.
            maxCount = params.optInt("maxCount", 9);
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailure(new JSONObject(defaultError).toString());
            }
            return;
        }
        handler.chooseImage(maxCount, callback);
    }

    @JavascriptInterface
    public void showToast(String args) {
        JsCallback callback = null;
        JSONObject params;
        String title;
        try {
            JSONObject jo = new JSONObject(args);
            String token = jo.optString("token");
            callback = new JsCallback(token, "showToast");
            // As in trackEvent, a missing params object ends in the 101 reply.
            params = jo.optJSONObject("params");
            title = params.optString("title");
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailure(new JSONObject(defaultError).toString());
            }
            return;
        }

        // title must be a JSON string; a number is rejected with 102.
        if (!handler.isSameClass(params.opt("title"), String.class)) {
            callback.onFailWithCode("102", "参数类型错误");
            return;
        }
        handler.showToast(title, callback);
    }

    @JavascriptInterface
    public void configWaterMark(String args) {
        JsCallback callback = null;
        JSONObject params;
        String content;
        try {
            JSONObject jo = new JSONObject(args);
            String token = jo.optString("token");
            callback = new JsCallback(token, "configWaterMark");
            params = jo.optJSONObject("params");
            content = params.optString("content");
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailure(new JSONObject(defaultError).toString());
            }
            return;
        }

        // Only a string content reaches setWaterMark; any other type gets 102.
        if (!handler.isSameClass(params.opt("content"), String.class)) {
            callback.onFailWithCode("102", "参数类型错误");
            return;
        }
        handler.setWaterMark(content, callback);
    }

    // 转义后再拼入单引号包裹的javascript:字符串，避免内容破坏语句或注入脚本
    private static String escapeJs(String value) {
        // Returns the bare word null, which lands inside the caller's quotes as the text null.
        if (value == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            // Backslash and single quote are escaped because the caller wraps each value in single
            // quotes, so double quotes need no escape. For example, a'b\c becomes a\'b\\c.
            switch (ch) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                // Raw line breaks and U+2028 or U+2029 would end a JavaScript string literal, so
                // they are written as escape sequences.
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                // % becomes \x25, which the string literal still reads as a percent sign but which
                // cannot form part of a URL escape in the javascript: URL.
                case '%':
                    sb.append("\\x25");
                    break;
                case '\u2028':
                    sb.append("\\u2028");
                    break;
                case '\u2029':
                    sb.append("\\u2029");
                    break;
                default:
                    sb.append(ch);
            }
        }
        return sb.toString();
    }

    /**
     * An inner class, so each instance uses the enclosing bridge's webView. token and methodName
     * choose which page-side callback receives the reply.
     */
    class JsCallback implements BaseJsApi.Callback2 {
        private String token;
        private String methodName;

        JsCallback(String token, String methodName) {
            this.token = token;
            this.methodName = methodName;
        }

        @Override
        public void onSuccess(final String result) {
            // JavascriptInterface methods run off the UI thread, so the script load is posted to
            // the WebView's thread.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:zhAPI." + methodName
                            + ".callback('success','" + escapeJs(token) + "','" + escapeJs(result) + "')");
                }
            });

        }

        @Override
        public void onFailure(final String error) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:zhAPI." + methodName
                            + ".callback('fail','" + escapeJs(token) + "','" + escapeJs(error) + "')");
                }
            });
        }

        /**
         * Builds a JSON body with the keys code and msg, for example code 102 with 参数类型错误, and
         * sends it as a fail reply in the same form as onFailure.
         */
        public void onFailWithCode(final String code, final String errorMsg) {
            Map<String, String> map = new HashMap<>(2);
            map.put("code", code);
            map.put("msg", errorMsg);
            final String json = new JSONObject(map).toString();
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:zhAPI." + methodName
                            + ".callback('fail','" + escapeJs(token) + "','" + escapeJs(json) + "')");
                }
            });
        }
    }
}
