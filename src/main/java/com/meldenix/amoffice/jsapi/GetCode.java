/*
 * Starts a code scanner and returns the scanned text to the page. checkParams needs a non-empty
 * mode that WebApiUtils.checkOneOf accepts against codeTypes. Mode "qrCodeTY" opens the
 * com.zenmerel CaptureActivity, and any other accepted mode opens the app's zxing CaptureActivity.
 * Both run under request code 2, and the WebViewActivity is also stored in the application's
 * shared data.
 */
package com.meldenix.amoffice.jsapi;

import android.app.Activity;
import android.content.Intent;

import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.ui.activity.WebViewActivity;

import app.util2.WebApiUtils;
import app.util2.SessionHelper;

import app.data.ApplicationData;

import java.util.HashMap;

public class GetCode extends BaseJsapi {

    public GetCode(HashMap<String, String> paramsMap) {
        super(paramsMap);
    }

    @Override
    public boolean checkParams(WebViewActivity activity) {
        if(!WebApiUtils.checkNotEmpty(activity, activity.getWebview(), paramsMap, "mode")){
            return false;
        }
        if(!WebApiUtils.checkOneOf(activity, activity.getWebview(), paramsMap, "mode", "multCode", WebApiUtils.codeTypes)){
            return  false;
        }

        return true;
    }

    @Override
    public void handleJsapi(WebViewActivity activity, Object... params) {
        Intent intent;
        String sysId = (String) params[1];
        if ("qrCodeTY".equals(SessionHelper.getMapValue(paramsMap, "mode"))) {
            intent = new Intent(activity, com.zenmerel.android.CaptureActivity.class);
        } else {
            intent = new Intent(activity, com.meldenix.amoffice.zxing.activity.CaptureActivity.class);
        }
        intent.putExtra("param_map", paramsMap);
        intent.putExtra("sysID", sysId);
        // scanMode is always "multCode" whatever mode the page asked for; mode only chooses the
        // activity class.
        intent.putExtra("scanMode", "multCode");
        activity.startActivityForResult(intent, 2);
        // The key joins a fixed prefix with sysId, e.g. sysId "42" gives "WebViewActivity42".
        MainApplication.getInstance().getSharedData().put("WebViewActivity" + sysId, activity);
    }

    @Override
    public void handleActivityResult(WebViewActivity activity, int requestCode, int resultCode, Intent data) {
        // Push is turned off on every return with code 2, including a cancel; only RESULT_OK
        // forwards scan_result.
        if (requestCode == 2) {
            //扫码
            ApplicationData.getInstance().setPushEnabled(false);
            if (resultCode == Activity.RESULT_OK) {
                String scan_result = data.getStringExtra("scan_result");
                activity.setResultToWebView(paramsMap, scan_result);
            }
        }
    }


    @Override
    public void releaseRes() {
        logger.error("releaseRes");
    }
}
