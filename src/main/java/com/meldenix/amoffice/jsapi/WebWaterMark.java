/*
 * Passes the page's hidden parameter to WebViewActivity.dealWebWaterMark, always with true as the
 * second argument. No parameter is validated, so hidden is null when the page leaves it out.
 */
package com.meldenix.amoffice.jsapi;

import android.content.Intent;

import com.meldenix.amoffice.ui.activity.WebViewActivity;

import java.util.HashMap;

public class WebWaterMark extends BaseJsapi {

    public WebWaterMark(HashMap<String, String> paramsMap) {
        super(paramsMap);
    }

    /**
     * 检查传入的参数是否有效
     *
     * @return true:校验通过
     */
    @Override
    public boolean checkParams(WebViewActivity activity) {
        return true;
    }

    /**
     * 业务逻辑处理
     */
    @Override
    public void handleJsapi(WebViewActivity activity, Object... args) {
        activity.dealWebWaterMark(paramsMap.get("hidden"), true);
    }

    /**
     * 处理业务逻辑结果
     */
    @Override
    public void handleActivityResult(WebViewActivity activity, int requestCode, int resultCode, Intent data) {
        logger.error("handleActivityResult");
    }

    /**
     * 释放资源
     */
    @Override
    public void releaseRes() {
        logger.error("releaseRes");
    }

    /**
     * Reads the same hidden entry that handleJsapi passes on, null when it is absent.
     */
    public String getHiddenParam() {
        return paramsMap.get("hidden");
    }
}
