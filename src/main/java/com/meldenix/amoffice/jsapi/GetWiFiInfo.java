/*
 * Replies to the web page with the BSSID and SSID of the Wi-Fi connection the device currently
 * reports. It does one synchronous WifiManager query and sends one JSON reply, using the same
 * retCode/retMsg/asyncData envelope as the other handlers, with both values under "data".
 */
package com.meldenix.amoffice.jsapi;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.google.gson.Gson;

import app.util2.SessionHelper;

import java.util.HashMap;

/**
 * 获取当前连接的wifi信息
 **/
public class GetWiFiInfo extends BaseJsapi {

    public GetWiFiInfo(HashMap<String, String> paramsMap) {
        super(paramsMap);
    }

    @Override
    public boolean checkParams(WebViewActivity webViewActivity) {
        return true;
    }

    @Override
    public void handleJsapi(WebViewActivity webViewActivity, Object... args) {
        HashMap<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("retCode", "0");
        jsonMap.put("retMsg", "");
        jsonMap.put("asyncData", SessionHelper.getMapValue(paramsMap, COMMON_PARAM_ASYNCDATA));

        //获取当前连接的wifi信息
        WifiManager wifiMgr = (WifiManager) webViewActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The Wi-Fi service is obtained from the application context rather than the activity.
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();

        HashMap<String, String> dataMap = new HashMap<>();
        // When wifiInfo is null both fields are sent as ""; the check covers only wifiInfo itself,
        // not the values it returns.
        dataMap.put("BSSID", wifiInfo != null ? wifiInfo.getBSSID() : "");
        // Android wraps an SSID that decodes as UTF-8 in double quotes, so a network shown as
        // "Office" is sent as Office. Every quote character is removed, including any inside the
        // name.
        dataMap.put("SSID", wifiInfo != null ? wifiInfo.getSSID().replace("\"","") : "");//去掉ssid中的引号
        jsonMap.put("data", dataMap);

        String jsonStr = new Gson().toJson(jsonMap);
        webViewActivity.setResultToWebView(paramsMap, jsonStr);
    }

    @Override
    public void handleActivityResult(WebViewActivity webViewActivity, int requestCode, int resultCode, Intent data) {
        logger.error("handleActivityResult");
    }

    @Override
    public void releaseRes() {
        logger.error("releaseRes");
    }
}
