/*
 * Forwards an info card from the web page to SDKApi.openZHHandle and returns the SDK's callback
 * string to the page as data.result with retCode 0. It needs a non-empty inputParam and acts only
 * when HailStateHelper reports an account; otherwise it just logs.
 */
package com.meldenix.amoffice.jsapi;

import android.content.Intent;

import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.google.gson.Gson;

import app.util2.HailStateHelper;
import app.util2.SessionHelper;
import app.util2.WebApiUtils;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class ShareInfocardToZH extends BaseJsapi {

    private Logger logger = Logger.getLogger(ShareInfocardToZH.class);

    public ShareInfocardToZH(HashMap<String, String> paramsMap) {
        super(paramsMap);
    }

    @Override
    public boolean checkParams(WebViewActivity activity) {
        if(!WebApiUtils.checkNotEmpty(activity, activity.getWebview(), paramsMap, "inputParam") ){
            return false;
        }
        return true;
    }

    @Override
    public void handleJsapi(final WebViewActivity activity, Object... objs) {
        if(!HailStateHelper.isHailAccountUnset()){
            try {
                // The JSON is built by string concatenation. sysId comes from objs[1] and is
                // quoted, but inputParam is inserted raw, so it must already be valid JSON. With
                // objs[1] = abc and inputParam {"k":1}, the text becomes { "sysId":"abc",
                // "inputParam":{"k":1}}.
                String finalJson = "{ \"sysId\":\"" + (String) objs[1] + "\", \"inputParam\":"+SessionHelper.getMapValue(paramsMap, "inputParam")+"}";
                // The reply is built inside the SDK callback, so the page hears nothing until the
                // SDK calls it.
                SDKApi.inst().openZHHandle(finalJson , activity, s -> {
                    HashMap<String, Object> returnMap = new HashMap<>();
                    returnMap.put("retCode", "0");
                    returnMap.put("retMsg", "");
                    // 客户端原样返回
                    returnMap.put("asyncData", SessionHelper.getMapValue(paramsMap, "asyncData"));
                    // data内容自定义
                    HashMap<String, Object> data = new HashMap<>();
                    data.put("result",s);
                    returnMap.put("data", data);
                    Gson gson = new Gson();
                    String jsonStr = gson.toJson(returnMap);
                    activity.setResultToWebView(paramsMap, jsonStr);
                });


            }catch (Exception e){
                logger.error(e.getMessage(),e);
            }
        }else {
            // With no account set, the page gets no reply; the case is only logged.
            logger.error("WebViewActivityP 分享卡片信息到招乎 shareInfocardToZH ：平板不支持招乎功能");
        }
    }

    @Override
    public void handleActivityResult(WebViewActivity activity,int clientId, int resultCode, Intent data) {
        logger.error("handleActivityResult");
    }

    @Override
    public void releaseRes() {
        logger.error("releaseRes");
    }
}
