/*
 * Passes a request to show or hide the page's navigation bar to the hosting activity. checkParams
 * requires hidden and animate to be non-empty and each one of the yesNo values. handleJsapi then
 * hands the whole paramsMap and the default callback JSON to activity.handleNavBar.
 */
package com.meldenix.amoffice.jsapi;

import android.content.Intent;

import com.meldenix.amoffice.ui.activity.WebViewActivity;

import app.util2.WebApiUtils;

import java.util.HashMap;

public class NavigationBar extends BaseJsapi {


    public NavigationBar(HashMap<String, String> paramsMap) {
        super(paramsMap);

    }

    @Override
    public boolean checkParams(WebViewActivity activity) {
        // The checks short-circuit, so the first key that fails stops the rest from being checked.
        return WebApiUtils.checkNotEmpty(activity, activity.getWebview(), paramsMap, "hidden")
                && WebApiUtils.checkOneOf(activity, activity.getWebview(), paramsMap, "hidden", "Y", WebApiUtils.yesNo)
                && WebApiUtils.checkNotEmpty(activity, activity.getWebview(), paramsMap, "animate")
                && WebApiUtils.checkOneOf(activity, activity.getWebview(), paramsMap, "animate", "Y", WebApiUtils.yesNo);
    }

    @Override
    public void handleJsapi(WebViewActivity activity, Object... objects) {
        activity.handleNavBar(paramsMap, getDefaultCallbackJsonStr(paramsMap));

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
