/*
 * Keeps the screen on or lets it sleep according to the page's disable flag, then replies if a
 * callback was given.
 */
package com.meldenix.amoffice.jsapi;

import android.content.Intent;
import android.text.TextUtils;
import android.view.WindowManager;

import com.meldenix.amoffice.ui.activity.WebViewActivity;

import app.util2.WebApiUtils;
import app.util2.SessionHelper;

import java.util.HashMap;

public class SetIdleTimer extends BaseJsapi {

    public SetIdleTimer(HashMap<String, String> map) {
        super(map);
    }

    @Override
    public boolean checkParams(WebViewActivity mWebviewActivity) {
        // Checks disable against WebApiUtils.boolStrings, passing "false" as its default.
        return WebApiUtils.checkOneOf(mWebviewActivity, mWebviewActivity.getWebview(), paramsMap, "disable","false", WebApiUtils.boolStrings);
    }

    @Override
    public void handleJsapi(WebViewActivity mWebviewActivity, Object... params) {
        String disableStr = SessionHelper.getMapValue(paramsMap,"disable");
        boolean disable = false;
        // A missing or empty flag becomes "false", so by default the keep-screen-on flag is
        // cleared.
        if (disableStr == null || "".equals(disableStr)){
            disableStr = "false";
        }
        // Boolean.valueOf is true only for "true" in any letter case. Example: "TRUE" keeps the
        // screen on, while "1" or "yes" clears the flag.
        disable = Boolean.valueOf(disableStr);
        if (disable){
            mWebviewActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }else {
            mWebviewActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // The reply is sent only when a callback is named; the window flag is changed either way.
        if (!TextUtils.isEmpty(SessionHelper.getMapValue(paramsMap,"callback"))) {
            mWebviewActivity.setResultToWebView(paramsMap, getDefaultCallbackJsonStr(paramsMap));
        }
    }

    @Override
    public void handleActivityResult(WebViewActivity webviewActivity,
            int requestCode, int resultCode, Intent data) {
        logger.error("handleActivityResult");        
    }

    @Override
    public void releaseRes() {
        logger.error("releaseRes");        
    }
}
