/*
 * Answers at once with a snapshot of device and app details in the retCode/retMsg/asyncData/data
 * envelope; it needs no parameters and starts no activity, so the result hook only logs.
 */
package com.meldenix.amoffice.jsapi;

import android.content.Intent;

import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amofficebase.utils.DeviceUtils;
import com.google.gson.Gson;

import app.util2.SessionHelper;

import app.data.ApplicationData;

import java.util.HashMap;

public class GetDeviceInfo extends BaseJsapi {

    public GetDeviceInfo(HashMap<String, String> paramsMap) {
        super(paramsMap);
    }

    @Override
    public boolean checkParams(WebViewActivity activity) {
        return true;
    }

    @Override
    public void handleJsapi(WebViewActivity activity, Object... params) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("retCode", "0");
        map.put("retMsg", "");
        map.put("asyncData", SessionHelper.getMapValue(paramsMap,"asyncData"));
        HashMap<String, Object> data_map = new HashMap<>();
        // osType is the fixed literal "android", while the other fields come from DeviceUtils or
        // ApplicationData.
        data_map.put("osType", "android");
        data_map.put("osVersion", DeviceUtils.getOsVersion());
        data_map.put("appPublishVersion", DeviceUtils.getAppVersionName(activity));
        // The numeric version code is turned into a string, e.g. 105 becomes "105".
        data_map.put("appBuildVersion", String.valueOf(DeviceUtils.getAppVersionCode(activity)));
        // The device id is read from ApplicationData, not DeviceUtils, with the activity as
        // context.
        data_map.put("deviceId", ApplicationData.getInstance().getDeviceId(activity));
        data_map.put("deviceName", DeviceUtils.getDeviceModel());
        map.put("data", data_map);
        Gson gson = new Gson();
        String output = gson.toJson(map);
        activity.setResultToWebView(paramsMap, output);
    }

    @Override
    public void handleActivityResult(WebViewActivity activity, int requestCode, int resultCode, Intent data) {
        logger.error("handleActivityResult");
    }

    @Override
    public void releaseRes() {
        logger.error("releaseRes");
    }
}
