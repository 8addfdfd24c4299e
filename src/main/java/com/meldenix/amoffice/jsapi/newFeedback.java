/*
 * Forwards a page request to WebViewActivity.feedBack without checking parameters, and does
 * nothing on activity results or release.
 */
package com.meldenix.amoffice.jsapi;

import android.content.Intent;

import com.meldenix.amoffice.ui.activity.WebViewActivity;

import java.util.HashMap;

public class newFeedback extends BaseJsapi {

    public newFeedback(HashMap<String, String> paramsMap) {
        super(paramsMap);
    }

    /**
     * 检查传入的参数是否有效
     *
     * @return true:校验通过
     */
    @Override
    public boolean checkParams(WebViewActivity activity) {
        // Every request passes because no parameter is read.
        return true;
    }

    /**
     * 业务逻辑处理
     */
    @Override
    public void handleJsapi(WebViewActivity activity, Object... args) {
        activity.feedBack();
    }

    @Override
    public void handleActivityResult(WebViewActivity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void releaseRes() {

    }

}
