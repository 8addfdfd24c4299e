/*
 * Writes a message from the page into the app's event log and answers success.
 */
package com.meldenix.amoffice.jsapi;

import android.content.Intent;

import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.google.gson.Gson;

import app.util2.AppLogUtils;
import app.util2.WebApiUtils;
import app.util2.SessionHelper;

import java.util.HashMap;
import java.util.Map;

public class RecordWebLog extends BaseJsapi {

    public RecordWebLog(HashMap<String, String> map) {
        super(map);
    }

    @Override
    public boolean checkParams(WebViewActivity mWebviewActivity) {
        // logInfo must be present and non-empty, otherwise the request is refused.
        return WebApiUtils.checkNotEmpty(mWebviewActivity, mWebviewActivity.getWebview(), paramsMap, "logInfo");
    }

    @Override
    public void handleJsapi(WebViewActivity mWebviewActivity, Object... params) {
        String logInfo = SessionHelper.getMapValue(paramsMap,"logInfo");
        Map<String, String> logMap = new HashMap<>();
        logMap.put("logInfo", logInfo);
        // The entry is logged under the event name "WebLogInfo", tagged with the page's log view
        // id, with logInfo as its only field.
        AppLogUtils.getInstance().logEvent(mWebviewActivity, "WebLogInfo", mWebviewActivity.getLogViewId(), logMap);

        // The reply is always retCode "0" with an empty message plus the caller's asyncData;
        // nothing here checks whether logging succeeded.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("retCode", "0");
        map.put("retMsg", "");
        map.put("asyncData", SessionHelper.getMapValue(paramsMap,"asyncData"));
        Gson gson = new Gson();
        String jsonStr = gson.toJson(map);

        mWebviewActivity.setResultToWebView(paramsMap, jsonStr);
    }

    @Override
    public void handleActivityResult(WebViewActivity webviewActivity,
            int requestCode, int resultCode, Intent data) {
        logger.error("handleActivityResult");
    }

    @Override
    public void releaseRes() {
        logger.error("releaseRes");        
    }
    
}
