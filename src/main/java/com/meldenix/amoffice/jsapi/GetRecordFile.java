/*
 * Fetches a meeting's recording files from SDKApi and relays them to the page. checkParams
 * requires meetingId and outerId. handleJsapi shows a loading indicator, and each callback
 * dismisses it, builds a JSON reply, and posts setResultToWebView to the UI thread. Both callbacks
 * parse the SDK's JSON text into ZHRecordFileBean and turn its code into retCode by putting "-" in
 * front. Text that fails to parse becomes a generic "-1" reply.
 */
package com.meldenix.amoffice.jsapi;

import android.content.Intent;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meldenix.amoffice.model.bean.ZHRecordFileBean;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.google.gson.Gson;

import app.util2.WebApiUtils;
import app.util2.SessionHelper;

import java.util.HashMap;

public class GetRecordFile extends BaseJsapi {

    public GetRecordFile(HashMap<String, String> paramsMap) {
        super(paramsMap);
    }

    @Override
    public boolean checkParams(WebViewActivity activity) {
        if(!WebApiUtils.checkNotEmpty(activity, activity.getWebview(), paramsMap, "meetingId")){
            return false;
        }
        if(!WebApiUtils.checkNotEmpty(activity, activity.getWebview(), paramsMap, "outerId")){
            return false;
        }
        return true;
    }

    @Override
    public void handleJsapi(final WebViewActivity activity, Object... params) {
        final String meetingId = SessionHelper.getMapValue(paramsMap, "meetingId");
        final String outerId = SessionHelper.getMapValue(paramsMap, "outerId");
        // The indicator is shown before the async call, and each callback path dismisses it first.
        activity.showLoadProgress();
        SDKApi.inst().getRecordFiles(meetingId, outerId, new ResultCallback<String>() {

            @Override
            public void onSuccess(String result) {
                activity.dismissLoadProgress();
                // An empty or null result leaves output as "", so the page receives an empty
                // string, not JSON.
                String output = "";
                if (!TextUtils.isEmpty(result)){
                    try{
                        Gson gson = new Gson();
                        ZHRecordFileBean zhRecordFileBean = gson.fromJson(result, ZHRecordFileBean.class);
                        HashMap<String, Object> map = new HashMap<>();
                        // A minus is put in front of the SDK code: code 2001 gives "-2001" and
                        // code 0 gives "-0".
                        map.put("retCode", "-"+zhRecordFileBean.getCode());
                        map.put("retMsg", zhRecordFileBean.getMsg());
                        map.put("asyncData", SessionHelper.getMapValue(paramsMap, "asyncData"));
                        map.put("data", zhRecordFileBean.getData());
                        Gson gsonData = new Gson();
                        output = gsonData.toJson(map);
                    }catch (Exception e){
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("retCode", "-1");
                        map.put("retMsg", "");
                        map.put("asyncData", SessionHelper.getMapValue(paramsMap, "asyncData"));
                        Gson gson = new Gson();
                        output = gson.toJson(map);
                    }
                }
                final String temp = output;
                // The reply is posted with runOnUiThread, so the WebView call runs on the UI
                // thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.setResultToWebView(paramsMap, temp);
                    }
                });
            }

            @Override
            public void onFailed(int code, String message) {
                activity.dismissLoadProgress();
                String output;
                if (!TextUtils.isEmpty(message)){
                    try{
                        Gson gson= new Gson();
                        // Newlines are stripped from the failure text before parsing; the int code
                        // parameter is not used, and retCode comes from the parsed body.
                        ZHRecordFileBean zhRecordFileBean = gson.fromJson(message.replace("\n",""),ZHRecordFileBean.class);
                        HashMap<String, Object> map = new HashMap<>();
                        // Unlike the success reply, the failure reply has no data key.
                        map.put("retCode", "-"+zhRecordFileBean.getCode());
                        map.put("retMsg", zhRecordFileBean.getMsg());
                        map.put("asyncData", SessionHelper.getMapValue(paramsMap, "asyncData"));
                        Gson gsonData= new Gson();
                        output= gsonData.toJson(map);
                    }catch(Exception e){
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("retCode", "-1");
                        map.put("retMsg", "");
                        map.put("asyncData", SessionHelper.getMapValue(paramsMap, "asyncData"));
                        Gson gson= new Gson();
                        output= gson.toJson(map);
                    }
                } else {
                    // An empty failure message gives the same generic "-1" reply; unlike the
                    // success path, this path never sends "".
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("retCode", "-1");
                    map.put("retMsg", "");
                    map.put("asyncData", SessionHelper.getMapValue(paramsMap, "asyncData"));
                    Gson gson= new Gson();
                    output= gson.toJson(map);
                }
                final String finalResult = output;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.setResultToWebView(paramsMap, finalResult);
                    }
                });
            }
        });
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
