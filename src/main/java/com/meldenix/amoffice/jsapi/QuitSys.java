/*
 * Ends the app session on the page's request, replying to the page first when it named a callback.
 */
package com.meldenix.amoffice.jsapi;

import android.content.Intent;
import android.text.TextUtils;

import com.meldenix.amoffice.ui.activity.WebViewActivity;

import app.util2.SessionHelper;

import java.util.HashMap;

public class QuitSys extends BaseJsapi {

    public QuitSys(HashMap<String, String> map) {
        super(map);
    }

    @Override
    public boolean checkParams(WebViewActivity mWebviewActivity) {
        return true;
    }

    @Override
    public void handleJsapi(WebViewActivity mWebviewActivity, Object... params) {
        if (!TextUtils.isEmpty(SessionHelper.getMapValue(paramsMap,"callback"))) {
            mWebviewActivity.setResultToWebView(paramsMap, getDefaultCallbackJsonStr(paramsMap));
        }
        // The reply is sent before quitSys, so it goes out while the activity is still running.
        mWebviewActivity.quitSys();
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
