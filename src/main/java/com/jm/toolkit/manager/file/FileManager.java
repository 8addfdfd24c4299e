/*
 * Sends token and file-upload requests to native code. Each public method registers a handler with
 * ResponseUtils along with a result class and gets back an int callback id. It then passes that id
 * to the matching JNI method. The token methods wrap the caller's String callback in a handler
 * that unwraps StringResult.getValue(), and they skip the call when the caller passed null.
 */
package com.jm.toolkit.manager.file;

import com.alibaba.fastjson.JSON;
import com.jm.toolkit.JMResult;
import com.jm.toolkit.callbacks.IJMCallback;
import com.jm.toolkit.manager.file.entity.ApplyFileUploadParam;
import com.jm.toolkit.manager.file.entity.ApplyFileUploadResponse;
import com.jm.toolkit.utils.ResponseUtils;
import com.jm.toolkit.utils.StringResult;

public class FileManager {

    private static String TAG = "FileManager";

    public FileManager() {

    }

    public void initialize() {
    }

    public void shutdown() {
    }

    /**
     * Returns the int from JNIgetToken; the token string reaches the caller only through
     * callback.onSuccess.
     */
    public int getToken(IJMCallback<String, JMResult> callback) {
        int callbackId = ResponseUtils.addCallbackHandler("getToken", StringResult.class, new IJMCallback<StringResult, JMResult>() {
            @Override
            public void onSuccess(StringResult stringResult) {
                if (callback != null) {
                    callback.onSuccess(stringResult.getValue());
                }
            }

            @Override
            public void onError(JMResult errResult) {
                if (callback != null) {
                    callback.onError(errResult);
                }
            }
        });
        return JNIgetToken(callbackId);
    }

    public int updateToken(IJMCallback<String, JMResult> callback) {
        int callbackId = ResponseUtils.addCallbackHandler("updateToken", StringResult.class, new IJMCallback<StringResult, JMResult>() {
            @Override
            public void onSuccess(StringResult stringResult) {
                if (callback != null) {
                    callback.onSuccess(stringResult.getValue());
                }
            }

            @Override
            public void onError(JMResult errResult) {
                if (callback != null) {
                    callback.onError(errResult);
                }
            }
        });
        return JNIupdateToken(callbackId);
    }

    /**
     * Wrapped the same way as getToken, but the token argument is also passed to the native call.
     */
    public int addToken(String token, IJMCallback<String, JMResult> callback) {
        int callbackId = ResponseUtils.addCallbackHandler("updateToken", StringResult.class, new IJMCallback<StringResult, JMResult>() {
            @Override
            public void onSuccess(StringResult stringResult) {
                if (callback != null) {
                    callback.onSuccess(stringResult.getValue());
                }
            }

            @Override
            public void onError(JMResult errResult) {
                if (callback != null) {
                    callback.onError(errResult);
                }
            }
        });

        return JNIaddToken(token, callbackId);
    }

    public void applyFileUpload(ApplyFileUploadParam param, IJMCallback<ApplyFileUploadResponse, JMResult> callback) {
        // The caller's callback is registered directly, with ApplyFileUploadResponse.class as the
        // result type and no StringResult unwrapping.
        int callbackId = ResponseUtils.addCallbackHandler("applyFileUpload", ApplyFileUploadResponse.class, callback);
        // fastjson serializes param to a JSON string before it crosses into native code, and the
        // native return value is dropped.
        JNIapplyFileUpload(JSON.toJSONString(param), callbackId);
    }

    /**
     * These are implemented outside Java through JNI, and each takes the id returned by
     * addCallbackHandler.
     */
    native int JNIapplyFileUpload(String param, int callbackId);

    native int JNIgetToken(int callbackId);

    native int JNIupdateToken(int callbackId);

    native int JNIaddToken(String token, int callbackId);
}
