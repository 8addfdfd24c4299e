/*
 * Opens the activity's hail session list without reading any parameters; checkParams accepts any
 * input, and the result and release hooks only log.
 */
package com.meldenix.amoffice.jsapi;

import android.content.Intent;

import com.meldenix.amoffice.ui.activity.WebViewActivity;

import java.util.HashMap;

public class OpenZHChatList extends BaseJsapi {


    public OpenZHChatList(HashMap<String, String> paramsMap) {
        super(paramsMap);
    }

    @Override
    public boolean checkParams(WebViewActivity activity) {
        // Any parameter map passes validation.
        return true;
    }

    @Override
    public void handleJsapi(WebViewActivity activity, Object... objects) {
        activity.openHailSessionList();

    }

    @Override
    public void handleActivityResult(WebViewActivity activity, int requestCode, int resultCode, Intent intent) {
        logger.error("handleActivityResult");
    }

    @Override
    public void releaseRes() {
        logger.error("releaseRes");
    }
}
