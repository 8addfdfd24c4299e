/*
 * Launches the business license recorder under request code 34 and turns its result into the usual
 * retCode reply, with the scanned text under data.code.
 */
package com.meldenix.amoffice.jsapi;

import android.content.Intent;

import com.meldenix.ailab.blic.library.activity.RecordActivity;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.google.gson.Gson;

import app.util2.SessionHelper;

import app.data.ApplicationData;

import java.util.HashMap;

public class ScanBusinessLicense extends BaseJsapi {

    public ScanBusinessLicense(HashMap<String, String> map) {
        super(map);
    }

    @Override
    public boolean checkParams(WebViewActivity mWebviewActivity) {
        return true;
    }

    @Override
    public void handleJsapi(WebViewActivity mWebviewActivity, Object... params) {
        Intent intent = new Intent(mWebviewActivity, RecordActivity.class);
        intent.putExtra("param_map", paramsMap);
        mWebviewActivity.startActivityForResult(intent, 34);
    }

    @Override
    public void handleActivityResult(WebViewActivity webviewActivity,
            int requestCode, int resultCode, Intent data) {
        if (requestCode == 34) {
            // Push is disabled whenever request 34 returns, whatever the result code.
            ApplicationData.getInstance().setPushEnabled(false);
            // Only result code 30 produces a reply; any other code, a cancel included, leaves the
            // page without an answer.
            if (resultCode == 30) {
                String result = data.getStringExtra("result");
                // A raw map because its values mix strings with the nested data map. Example: a
                // result of "ABC123" gives
                // {"retCode":"0","retMsg":"","asyncData":...,"data":{"code":"ABC123"}}.
                HashMap map = new HashMap<>();
                map.put("retCode", "0");
                map.put("retMsg", "");
                map.put("asyncData", SessionHelper.getMapValue(paramsMap,"asyncData"));

                HashMap<String, String> dataMap = new HashMap<String, String>();
                dataMap.put("code", result);
                map.put("data", dataMap);
                Gson gson = new Gson();
                String jsonStr = gson.toJson(map);
                webviewActivity.setResultToWebView(paramsMap, jsonStr);
            }
        }
    }

    @Override
    public void releaseRes() {
        logger.error("releaseRes");
    }
}
