/*
 * Runs the same validation as the plain camera call, with extra start and end keys in photo mode.
 * handleJsapi, however, always opens CustomCamera with schema "cameraYst", whatever the mode. The
 * whole parameter map travels as the "param_map" extra. The calling WebViewActivity is stored in
 * the application's shared data under "WebViewActivity" plus the sysID. Results are not handled
 * here: handleActivityResult and releaseRes only log.
 */
package com.meldenix.amoffice.jsapi;

import android.content.Intent;
import android.os.Bundle;

import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.ui.activity.CustomCamera;
import com.meldenix.amoffice.ui.activity.WebViewActivity;

import app.util2.WebApiUtils;
import app.util2.SessionHelper;

import java.util.HashMap;

public class CameraYst extends BaseJsapi {

    /*-----------------------------参数项--------------------------------*/
	/*mode			  拍照标记mode
	 *returnType      返回图片
	 *start           拍照起始序号
	 *end             拍照结束序号*/
    /*-----------------------------------------------------------------*/

    public CameraYst(HashMap<String, String> paramsMap) {
        super(paramsMap);
    }

    @Override
    public boolean checkParams(final WebViewActivity activity) {
        // Mode is validated against WebApiUtils.mediaTypes first; if that fails, nothing else is
        // checked and false is returned.
        if (WebApiUtils.checkOneOf(activity, activity.getWebview(), paramsMap,
                "mode", "photo", WebApiUtils.mediaTypes)) {
            if ("photo".equals(SessionHelper.getMapValue(paramsMap, "mode"))) {
                // start and end are each checked as non-negative integers, passing 1 and 9999 to
                // the helper. checkNotGreaterThan then compares start with end, so the comparison
                // runs only after both single checks pass.
                if (!WebApiUtils.checkNonNegativeInt(activity, activity.getWebview(), paramsMap,
                        "start",1)) {
                    return false;
                }
                if (!WebApiUtils.checkNonNegativeInt(activity, activity.getWebview(), paramsMap,
                        "end", 9999)) {
                    return false;
                }
                if (!WebApiUtils.checkNotGreaterThan(activity, activity.getWebview(), paramsMap,
                        "start", "end")) {
                    return false;
                }
                // The remaining photo keys follow the same chain as the plain camera call, and the
                // first failing check returns false.
                if (!WebApiUtils.checkOneOf(activity, activity.getWebview(), paramsMap,
                        "returnType", "1", WebApiUtils.codes)) {
                    return false;
                }
                if (!WebApiUtils.checkNonNegativeInt(activity, activity.getWebview(), paramsMap,
                        "maxSize", 0)) {
                    return false;
                }
                if (!WebApiUtils.checkOneOf(activity, activity.getWebview(), paramsMap,
                        "recordGPS", "false", WebApiUtils.boolStrings)) {
                    return false;
                }
                if (!WebApiUtils.checkOneOf(activity, activity.getWebview(), paramsMap,
                        "recordDate", "false", WebApiUtils.boolStrings)) {
                    return false;
                }
                if (!WebApiUtils.checkOneOf(activity, activity.getWebview(), paramsMap,
                        "orientation", "", WebApiUtils.loginModes)) {
                    return false;
                }
                if (!WebApiUtils.checkOneOf(activity, activity.getWebview(), paramsMap,
                        "crop", "false", WebApiUtils.boolStrings)) {
                    return false;
                }
                if (!WebApiUtils.checkOneOf(activity, activity.getWebview(), paramsMap,
                        "enhanceMode", "", WebApiUtils.imageFilters)) {
                    return false;
                }
            } else {
                // Any mode other than exactly "photo", including a null one, checks only maxTime,
                // passing 600 to the helper.
                if (!WebApiUtils.checkNonNegativeInt(activity, activity.getWebview(), paramsMap,
                        "maxTime", 600)) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void handleJsapi(WebViewActivity activity, Object... data) {
        // data needs a String at index 1; a shorter array or another type throws before the intent
        // is built.
        String sysID = (String) data[1];

        // Unlike the plain camera call there is no mode branch here: photo and video requests both
        // go to CustomCamera with request code 0. fromView carries the activity's log view id.
        Intent intent = new Intent(activity, CustomCamera.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("param_map", paramsMap);
        intent.putExtras(bundle);
        intent.putExtra("sysID", sysID);
        intent.putExtra("fromView", activity.getLogViewId());
        intent.putExtra("schema", "cameraYst");
        activity.startActivityForResult(intent, 0);
        MainApplication.getInstance().getSharedData()
                .put("WebViewActivity" + sysID, activity);
    }

    @Override
    public void handleActivityResult(
            WebViewActivity activity, int requestCode, int resultCode, Intent data) {
        logger.error("handleActivityResult");
    }

    @Override
    public void releaseRes() {
        logger.error("releaseRes");
    }

}
