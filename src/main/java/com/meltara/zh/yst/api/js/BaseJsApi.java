/*
 * Declares the native operations a web page can call, each reporting its result to a Callback2 as
 * a JSON string. Some operations are abstract, so every subclass must supply them. The others have
 * default bodies that fail at once with code "100" and a fixed message, so a subclass overrides
 * only the operations it supports. Success is usually reported as an empty JSON object, and
 * failure as an object with "code" and "msg" keys.
 */
package com.meltara.zh.yst.api.js;

import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * js通信类<br>
 * <p>
 * 参数错误,返回的错误码默认为100,有业务时各自实现接口,并在实现类内定义各自的错误码
 *
 */

public abstract class BaseJsApi {

    /**
     * Code and message shared by every default failure below; a subclass needing its own codes
     * must define them itself.
     */
    private final String defaultCode = "100";
    private final String defaultMsg = "客户端未实现或未开放该接口";

    /**
     * Each int is a mode flag passed straight to the implementation; this class places no range on
     * it.
     */
    public abstract void setWebOptions(final int navBar, final int webClose, final int multi, @NonNull Callback2 callback);

    public abstract void closeBrowser(@NonNull Callback2 callback);

    public abstract void getAppInfo(@NonNull final Callback2 callback);

    public abstract void showToast(final String text, @NonNull Callback2 callback);

    /**
     * Default for an unsupported operation: calls onFailure synchronously with
     * {"code":"100","msg":defaultMsg} and never calls onSuccess. The same pattern repeats in every
     * non-abstract operation below.
     */
    public void saveLinkToFavorite(String title, String subject, String url, String imgUrl, @NonNull Callback2 callback) {

        // Capacity 2 matches the two entries put into it.
        Map<String, String> map = new HashMap<>(2);

        map.put("code", defaultCode);
        map.put("msg", defaultMsg);

        callback.onFailure(new JSONObject(map).toString());
    }

    public void shareLinkToContact(String title, String subject, String url, String imgUrl, @NonNull Callback2 callback) {

        Map<String, String> map = new HashMap<>(2);

        map.put("code", defaultCode);
        map.put("msg", defaultMsg);

        callback.onFailure(new JSONObject(map).toString());
    }

    public void playAudio(String sessionId, String title, String url, String imgUrl, int streaming, int duration, String nonce, @NonNull Callback2 callback) {

        Map<String, String> map = new HashMap<>(2);

        map.put("code", defaultCode);
        map.put("msg", defaultMsg);

        callback.onFailure(new JSONObject(map).toString());
    }

    public void stopAudio(@NonNull Callback2 callback) {

        Map<String, String> map = new HashMap<>(2);

        map.put("code", defaultCode);
        map.put("msg", defaultMsg);

        callback.onFailure(new JSONObject(map).toString());
    }

    public void showKeyBoard(String title, String content, String favorite, boolean isEmoji, boolean isMore, boolean isAt, boolean isVoice, @NonNull Callback2 callback) {

        Map<String, String> map = new HashMap<>(2);

        map.put("code", defaultCode);
        map.put("msg", defaultMsg);

        callback.onFailure(new JSONObject(map).toString());
    }

    public void dismissInputView(@NonNull Callback2 callback) {

        Map<String, String> map = new HashMap<>(2);

        map.put("code", defaultCode);
        map.put("msg", defaultMsg);

        callback.onFailure(new JSONObject(map).toString());
    }

    public void chooseImage(int maxNumber, @NonNull Callback2 callback) {

        Map<String, String> map = new HashMap<>(2);

        map.put("code", defaultCode);
        map.put("msg", defaultMsg);

        callback.onFailure(new JSONObject(map).toString());
    }

    public abstract void setWaterMark(String waterMark, @NonNull Callback2 callback);

    /**
     * Takes no callback, so the page receives no result for this operation.
     */
    public abstract void forwardVote(String vote);

    public abstract void openPage(final String taget, final JSONObject params, @NonNull Callback2 callback);


    public void notifyEvent(String sdkName, String msg, @NonNull Callback2 callback) {

        Map<String, String> map = new HashMap<>(2);

        map.put("code", defaultCode);
        map.put("msg", defaultMsg);

        callback.onFailure(new JSONObject(map).toString());
    }


    @SuppressWarnings("rawtypes")
    public void callWithParams(int packageId, JSONObject object, @NonNull Callback2 callback) {

        Map<String, String> map = new HashMap<>(2);

        map.put("code", defaultCode);
        map.put("msg", defaultMsg);

        callback.onFailure(new JSONObject(map).toString());
    }

    @SuppressWarnings("rawtypes")
    public void callWithIdParams(String sdkName, int packageId, JSONObject object, @NonNull Callback2 callback) {

        Map<String, String> map = new HashMap<>(2);

        map.put("code", defaultCode);
        map.put("msg", defaultMsg);

        callback.onFailure(new JSONObject(map).toString());
    }

    public void queryRecord(String pluginId, long costTimeTag, @NonNull Callback2 callback) {

        Map<String, String> map = new HashMap<>(2);

        map.put("code", defaultCode);
        map.put("msg", defaultMsg);

        callback.onFailure(new JSONObject(map).toString());
    }

    /**
     * Compares fully qualified class names, so only an exact class matches: an instance of a
     * subclass B of A, checked against A, gives false. A null object counts as a match and returns
     * true. Two classes with the same name from different class loaders also compare equal.
     */
    public boolean isSameClass(Object where, Class parent) {
        if (where == null) {
            return true;
        }

        return where.getClass().getName().equals(parent.getName());
    }

    /**
     * Reply channel to the page; each operation is expected to call exactly one of these methods
     * with a JSON string.
     */
    public interface Callback2 {

        void onSuccess(String msg);

        void onFailure(String msg);
    }
}
