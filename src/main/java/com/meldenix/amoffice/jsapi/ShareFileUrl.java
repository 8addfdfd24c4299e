/*
 * Validates a document link's name, type, size and URL sent by the web page, then passes them to
 * SDKApi.sendfileLink with request code 15. When HailStateHelper reports that no account is set,
 * only a toast is shown. handleActivityResult later matches code 15; if the SDK is logged in and
 * the result is OK, it sends retCode 0 with data.status 1 back to the page.
 */
package com.meldenix.amoffice.jsapi;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meldenix.amoffice.R;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amofficebase.utils.ToastUtil;
import com.google.gson.Gson;

import app.util2.HailStateHelper;
import app.util2.SessionHelper;
import app.util2.WebApiUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;

/**
 * 分享文档链接
 */
public class ShareFileUrl extends BaseJsapi {

    public ShareFileUrl(HashMap<String, String> paramsMap) {
        super(paramsMap);
    }

    @Override
    public boolean checkParams(WebViewActivity activity) {
        // The && chain stops at the first failing check, so the URL scheme test runs only after
        // every other field passes. fileSize is checked both for presence and as a non-negative
        // integer.
        return WebApiUtils.checkNotEmpty(activity, activity.getWebview(), paramsMap, "fileName") &&
                WebApiUtils.checkNotEmpty(activity, activity.getWebview(), paramsMap, "fileType") &&
                WebApiUtils.checkNotEmpty(activity, activity.getWebview(), paramsMap, "fileSize") &&
                WebApiUtils.checkNonNegativeInt(activity, activity.getWebview(), paramsMap, "fileSize", 0) &&
                WebApiUtils.checkNotEmpty(activity, activity.getWebview(), paramsMap, "fileUrl") &&
                checkUrl(activity, "fileUrl", SessionHelper.getMapValue(paramsMap, "fileUrl"));
    }

    @Override
    public void handleJsapi(WebViewActivity activity, Object... objs) {
        if (HailStateHelper.isHailAccountUnset()) {
            ToastUtil.showToast(activity,activity.getString(R.string.pad_unsupport_share));
        } else {
            // fileSize is parsed with Long.parseLong; checkParams requires this field to be a
            // non-negative integer. fileDate is passed through unchecked and may be empty. The
            // final 15 is the code that handleActivityResult matches.
            SDKApi.inst().sendfileLink(activity, SessionHelper.getMapValue(paramsMap,"fileName"), Long.parseLong(SessionHelper.getMapValue(paramsMap,"fileSize")),
                    SessionHelper.getMapValue(paramsMap,"fileUrl"), SessionHelper.getMapValue(paramsMap,"fileType"), SessionHelper.getMapValue(paramsMap,"fileDate"), 15);
        }
    }

    /**
     * Accepts only a URI whose scheme equals CmbMobileOA, ignoring case, so a lowercase scheme
     * also passes. An http or https URL, or a relative value with no scheme, fails. A syntax error
     * and a wrong scheme both answer the page with -1 and return false.
     */
    private boolean checkUrl(WebViewActivity activity, String key, String val) {
        try {
            URI uri = new URI(val);
            String scheme = uri.getScheme();
            if (TextUtils.isEmpty(scheme) || !"CmbMobileOA".equalsIgnoreCase(scheme)) {
                StringBuilder errorMsg = new StringBuilder().append(key)
                        .append("的协议必须为CmbMobileOA");
                WebApiUtils.respond(activity,
                        activity.getWebview(),
                        paramsMap, "-1",
                        activity.getString(R.string.param_error, errorMsg.toString()));
                return false;
            }
            return true;
        } catch (URISyntaxException e) {
            StringBuilder errorMsg = new StringBuilder().append(key)
                    .append("值不是合法的URL");
            WebApiUtils.respond(activity,
                    activity.getWebview(),
                    paramsMap, "-1",
                    activity.getString(R.string.param_error, errorMsg.toString()));
            return false;
        }
    }


    @Override
    public void handleActivityResult(WebViewActivity activity,int clientId, int resultCode, Intent data) {
        if(clientId == 15){
            // The login check comes first: when the SDK is not logged in, only a toast is shown,
            // whatever the result code.
            if (!SDKApi.inst().isLogged()) {
                ToastUtil.showToast(activity,activity.getString(R.string.hail_not_login));
            } else if (resultCode == Activity.RESULT_OK) {//--分享成功
                HashMap<String, Object> returnMap = new HashMap<>();
                returnMap.put("retCode", "0");
                returnMap.put("retMsg", "");
                // asyncData from the request is copied into the reply as given.
                returnMap.put("asyncData", SessionHelper.getMapValue(paramsMap, "asyncData"));
                HashMap<String, Object> dataMap = new HashMap<>();
                dataMap.put("status", "1");
                returnMap.put("data", dataMap);
                Gson gson = new Gson();
                String jsonStr = gson.toJson(returnMap);
                activity.setResultToWebView(paramsMap, jsonStr);
            }
        }
    }
    @Override
    public void releaseRes() {
        // Holds no resources, so it only logs.
        logger.error("releaseRes");
    }
}
