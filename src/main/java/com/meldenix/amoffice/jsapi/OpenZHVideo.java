/*
 * Enters a live room through the SDK, using liveId, mediaType and token from the page. checkParams
 * requires all three and needs mediaType to be numeric. handleJsapi first asks the service bridge
 * to stop services for op 102 and goes on only when that call returns false. callOpenZHVideo then
 * checks the connection, joins the room and can close the current page.
 */
package com.meldenix.amoffice.jsapi;

import android.content.Intent;

import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meldenix.amoffice.R;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amofficebase.utils.NetworkUtils2;
import com.meldenix.amofficebase.utils.ToastUtil;

import app.util2.SessionHelper;
import app.util2.WebApiUtils;

import java.util.HashMap;

public class OpenZHVideo extends BaseJsapi {


    public OpenZHVideo(HashMap<String, String> paramsMap) {
        super(paramsMap);
    }

    @Override
    public boolean checkParams(WebViewActivity activity) {
        // callOpenZHVideo relies on these mediaType checks when it parses the value as an int.
        return WebApiUtils.checkNotEmpty(activity, activity.getWebview(), paramsMap, "liveId")
                && WebApiUtils.checkNumeric(activity, activity.getWebview(), paramsMap, "mediaType")
                && WebApiUtils.checkNotEmpty(activity, activity.getWebview(), paramsMap, "mediaType")
                && WebApiUtils.checkNotEmpty(activity, activity.getWebview(), paramsMap, "token");
    }

    @Override
    public void handleJsapi(WebViewActivity activity, Object... objects) {
        // Nothing happens when the bridge is null or stopServicesWithOp(102) returns true, and no
        // reply is sent to the page on either path.
        if (activity.getBridgeToServices() != null && !activity.getBridgeToServices().stopServicesWithOp(102)) {
            callOpenZHVideo(activity);
        }
    }

    public void callOpenZHVideo(WebViewActivity activity) {
        // Without a connection, only a long toast is shown and the page gets no callback from
        // here.
        if (NetworkUtils2.isNetworkConnecting(activity)) {
            String token = SessionHelper.getMapValue(paramsMap, "token");
            String liveId = SessionHelper.getMapValue(paramsMap, "liveId");
            String mediaType = SessionHelper.getMapValue(paramsMap, "mediaType");
            SDKApi.inst().intoLiveRoom(activity, token, liveId, Integer.parseInt(mediaType));
            // closePreView 1 finishes the current page after entering the room; any other value
            // keeps the page open.
            if ("1".equals(SessionHelper.getMapValue(paramsMap, "closePreView"))) {
                activity.finish();
            }
        } else {
            ToastUtil.showLongToast(activity, activity.getString(R.string.open_wifi_network));
        }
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
