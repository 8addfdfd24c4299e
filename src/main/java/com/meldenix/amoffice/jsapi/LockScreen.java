/*
 * Opens LockActivity from a web page and tells the page whether the launch went through.
 * handleJsapi builds an Intent marked as coming from the jsapi, starts it, and sends one reply on
 * each path. If startActivity throws an Exception, the reply has retCode "-1" and a localized
 * message. Otherwise the reply has retCode "0" and data.result "true". startActivity returns once
 * the launch is requested, so success means the screen was started, not that the user unlocked it.
 */
package com.meldenix.amoffice.jsapi;

import android.content.Intent;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amoffice.ui.activity.gesture.LockActivity;
import com.google.gson.Gson;

import app.util2.SessionHelper;

import java.util.HashMap;

/**
 * 锁屏：跳转至解锁页面
 **/
public class LockScreen extends BaseJsapi {

    public LockScreen(HashMap<String, String> paramsMap) {
        super(paramsMap);
    }

    @Override
    public boolean checkParams(WebViewActivity webViewActivity) {
        return true;
    }

    @Override
    public void handleJsapi(WebViewActivity webViewActivity, Object... args) {
        // Despite its name, toast is the Intent that opens LockActivity.
        Intent toast = new Intent(webViewActivity, LockActivity.class);

        toast.putExtra("lockScreenFromJSAPI", true);
        // fromView carries this web view activity's log view id to the lock screen.
        toast.putExtra("fromView", webViewActivity.getLogViewId());
        toast.putExtra("schema", "lockScreen");

        try {
            webViewActivity.startActivity(toast);
        } catch (Exception e) {
            // The failure reply has no data key and returns before the success reply below is
            // built.
            HashMap<String, String> errJsonMap = new HashMap<>();
            errJsonMap.put("retCode", "-1");
            errJsonMap.put("retMsg", webViewActivity.getString(R.string.lock_screen_failed));
            errJsonMap.put("asyncData", SessionHelper.getMapValue(paramsMap, COMMON_PARAM_ASYNCDATA));
            String jsonStringError = new Gson().toJson(errJsonMap);

            webViewActivity.setResultToWebView(paramsMap, jsonStringError);
            return;
        } catch (Throwable e) {
            // 非Exception的错误：仍返回成功结果，然后继续抛出
            HashMap<String, Object> jsonMap = new HashMap<>();
            // For a Throwable that is not an Exception, the page still gets the success reply, and
            // the throwable then goes to the caller of handleJsapi. The rethrow needs no throws
            // clause because the try block can only throw unchecked types.
            jsonMap.put("retCode", "0");
            jsonMap.put("retMsg", "");
            jsonMap.put("asyncData", SessionHelper.getMapValue(paramsMap, COMMON_PARAM_ASYNCDATA));

            HashMap<String, String> dataMap = new HashMap<>();
            // true + "" sends the string "true", not a JSON boolean.
            dataMap.put("result", true + "");
            jsonMap.put("data", dataMap);

            String jsonString = new Gson().toJson(jsonMap);
            webViewActivity.setResultToWebView(paramsMap, jsonString);
            throw e;
        }
        // Reached only when startActivity returned normally.
        HashMap<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("retCode", "0");
        jsonMap.put("retMsg", "");
        jsonMap.put("asyncData", SessionHelper.getMapValue(paramsMap, COMMON_PARAM_ASYNCDATA));

        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("result", true + "");
        jsonMap.put("data", dataMap);

        String jsonString = new Gson().toJson(jsonMap);
        webViewActivity.setResultToWebView(paramsMap, jsonString);
    }

    /**
     * The lock screen is started without a request code, so nothing arrives here beyond a log
     * line.
     */
    @Override
    public void handleActivityResult(WebViewActivity webViewActivity, int requestCode, int resultCode, Intent data) {
        logger.error("handleActivityResult");
    }

    @Override
    public void releaseRes() {
        logger.error("releaseRes");
    }
}
