/*
 * Opens another WebViewActivity for the page through WebApiUtils.openBusinessSys, using request
 * code 9. checkParams limits the optional display keys to fixed value sets. handleJsapi fills in
 * the id, packs paramsMap into the launch intent and may finish the current page.
 * handleActivityResult acts on code 9 when the opened page returns.
 */
package com.meldenix.amoffice.jsapi;

import android.content.Intent;
import android.text.TextUtils;

import com.meldenix.amoffice.ui.activity.WebViewActivity;

import app.util2.OpenFixedItemClosure;
import app.util2.SessionHelper;
import app.util2.WebApiUtils;

import app.data.ApplicationData;

import java.util.HashMap;

public class OpenUrl extends BaseJsapi {


    public OpenUrl(HashMap<String, String> paramsMap) {
        super(paramsMap);
    }

    @Override
    public boolean checkParams(WebViewActivity activity) {
        return WebApiUtils.checkOneOf(activity, activity.getWebview(), paramsMap,
                "webType", "", OpenFixedItemClosure.tabIndexes)
                && WebApiUtils.checkOneOf(activity, activity.getWebview(), paramsMap,
                "webToolBar", "", WebApiUtils.yesNo)
                && WebApiUtils.checkOneOf(activity, activity.getWebview(), paramsMap,
                "webNavBar", "", WebApiUtils.yesNo)
                && WebApiUtils.checkOneOf(activity,activity.getWebview(),paramsMap,"webOrientation","",WebApiUtils.loginModes)
                && WebApiUtils.checkOneOf(activity, activity.getWebview(), paramsMap, "quitPage", "N", WebApiUtils.yesNo);
    }

    @Override
    public void handleJsapi(WebViewActivity activity, Object... objects) {
        // objects[1] carries a caller-supplied id, used only when the page sent no id of its own;
        // the map is changed in place before it is packed into the intent.
        String urlId = (String) objects[1];
        if (TextUtils.isEmpty(paramsMap.get("id"))) {
            paramsMap.put("id", urlId);
        }
        Intent intentToOpen = new Intent(activity, WebViewActivity.class);
        intentToOpen.putExtra("fromView", activity.getLogViewId());
        intentToOpen.putExtra("param_map", paramsMap);
        intentToOpen.putExtra("isCallByWebView", true);

        // Request code 9 here must match the check in handleActivityResult.
        WebApiUtils.openBusinessSys(activity,paramsMap.get("safeLevel"),paramsMap.get("timeOut"), intentToOpen, true, 9);
        //是否退出当前页面
        if ("Y".equals(SessionHelper.getMapValue(paramsMap, "quitPage"))) {
            // Finishing happens right after the launch call, so with quitPage Y the current page
            // closes once the new one has been requested.
            activity.finish();
        }

    }

    @Override
    public void handleActivityResult(WebViewActivity activity, int requestCode, int resultCode, Intent intent) {
        if (requestCode == 9) {
            // Push is turned off whenever code 9 comes back, whatever the resultCode; the page is
            // notified only if it gave a callback.
            ApplicationData.getInstance().setPushEnabled(false);
            if(!TextUtils.isEmpty(SessionHelper.getMapValue(paramsMap, "callback"))) {
                activity.setResultToWebView(paramsMap, getDefaultCallbackJsonStr(paramsMap));
            }
        }
    }

    @Override
    public void releaseRes() {
        logger.error("releaseRes");
    }
}
