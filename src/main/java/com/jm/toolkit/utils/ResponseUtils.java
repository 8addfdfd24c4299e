/*
 * Turns native callback payloads into calls on IJMCallback. Each addXxx method registers an
 * anonymous JNICallback with CallbacksManager and returns the index that setCallback gives back.
 * When onCallback later arrives with a result JSON and a data string, parseError reads the result
 * and the callback receives onError or onSuccess. The three variants differ only in what onSuccess
 * gets: a parsed object, null, or the raw data string.
 */
package com.jm.toolkit.utils;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.jm.toolkit.JMErrorCode;
import com.jm.toolkit.JMResult;
import com.jm.toolkit.callbacks.CallbacksManager;
import com.jm.toolkit.callbacks.IJMCallback;
import com.jm.toolkit.callbacks.JNICallback;

/**
 * jni层调用返回数据处理的工具类
 */

public class ResponseUtils {

    private static String TAG = "ResponseUtils";

    /**
     * 把json解析成JMResult对象
     */
    private static JMResult parseError(String resultJson) {
        // A parse failure becomes a JMResult carrying ERR_UNKNOWN's ordinal, so malformed JSON
        // reads as an error; a null result is treated as success by each handler below.
        JMResult result = null;

        try {
            result = JSON.parseObject(resultJson, JMResult.class);
        } catch (Exception e) {
            Log.e(TAG, " can not parse JMResult with json:" + e);
            result = new JMResult();
            result.setCode(JMErrorCode.ERR_UNKNOWN.ordinal());
        }

        return result;
    }

    /**
     * 把IJMCallback类型的callback注册到CallbacksManager中去，返回callback索引
     */
    public static <R> int addCallbackHandler(final String action, final Class<R> cls, final IJMCallback<R, JMResult> callback) {
        return CallbacksManager.instance().setCallback(new JNICallback() {
            @Override
            public void onCallback(String result, String data) {
                Log.i(TAG, action + " onCallback:" + data + ", result:" + result);

                // With a null callback the event is only logged, and nothing is parsed.
                if (callback != null) {

                    R objs = null;
                    JMResult errorinfo = parseError(result);

                    // On an error code the data is not parsed and objs stays null; the error goes
                    // to onError below.
                    if (errorinfo != null && errorinfo.getCode() != JMErrorCode.OK) {
                    } else {
                        long t = System.currentTimeMillis();
                        try {
                            // A data parse failure replaces the result with an ERR_UNKNOWN error,
                            // so onSuccess is skipped when data cannot be turned into cls.
                            objs = JSON.parseObject(data, cls);
                            Log.d(TAG, "parse obj took:" + (System.currentTimeMillis() - t) + " ms");
                        } catch (Exception e) {
                            Log.e(TAG, action + " can not parse json result:" + e);
                            errorinfo = new JMResult();
                            errorinfo.setCode(JMErrorCode.ERR_UNKNOWN.ordinal());
                        }
                    }

                    // Exceptions thrown inside the caller's onError or onSuccess are logged and
                    // kept from leaving onCallback.
                    try {
                        if (errorinfo != null && errorinfo.getCode() != JMErrorCode.OK) {
                            callback.onError(errorinfo);
                        } else {
                            callback.onSuccess(objs);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, action + " error occurs while doing callback:", e);
                    }

                }
            }
        });
    }

    /**
     * 把IJMCallback类型的callback注册到CallbacksManager中去，返回callback索引
     */
    public static int addCallbackHandler(final String action, final IJMCallback<Void, JMResult> callback) {
        return CallbacksManager.instance().setCallback(new JNICallback() {
            @Override
            public void onCallback(String result, String data) {
                Log.i(TAG, action + " onCallback:" + data + ", result:" + result);
                // The result JSON is parsed even when callback is null; only the delivery is
                // guarded.
                JMResult errorinfo = parseError(result);

                try {
                    if (callback != null) {
                        // Here data is ignored, and success passes null as the Void value.
                        if (errorinfo == null || errorinfo.getCode() == JMErrorCode.OK) {
                            callback.onSuccess(null);
                        } else {
                            callback.onError(errorinfo);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "error occurs while doing " + action + " callback:", e);
                }

            }
        });
    }

    /**
     * 把IJMCallback类型的callback注册到CallbacksManager中去，返回callback索引
     */
    public static int addStringCallbackHandler(final String action, final IJMCallback<String, JMResult> callback) {
        return CallbacksManager.instance().setCallback(new JNICallback() {
            @Override
            public void onCallback(String result, String data) {
                Log.i(TAG, action + " onCallback:" + data + ", result:" + result);
                JMResult errorinfo = parseError(result);

                try {
                    if (callback != null) {
                        if (errorinfo == null || errorinfo.getCode() == JMErrorCode.OK) {
                            // The data string is handed over raw with no JSON parsing, so a null
                            // or empty data reaches onSuccess unchanged.
                            callback.onSuccess(data);
                        } else {
                            callback.onError(errorinfo);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "error occurs while doing " + action + " callback:", e);
                }

            }
        });
    }
}
