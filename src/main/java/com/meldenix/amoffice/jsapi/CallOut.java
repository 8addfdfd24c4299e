/*
 * Starts an outgoing call for a web page request through SDKApi: openId names the callee and
 * callType gives the kind of call. checkParams runs first, and when needRecord is true it also
 * requires outerId, recordType and layoutType and checks that ext is JSON. handleJsapi then either
 * calls callOutWithRecord with a JSON settings string and answers the page from its
 * ResultCallback, or calls plain callOut, whose result codes only show toasts.
 */
package com.meldenix.amoffice.jsapi;

import android.content.Intent;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meldenix.amoffice.R;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amofficebase.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.util2.WebApiUtils;
import app.util2.SessionHelper;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class CallOut extends BaseJsapi {
    private Logger logger = Logger.getLogger(CallOut.class);

    public CallOut(HashMap<String, String> paramsMap) {
        super(paramsMap);
    }

    /**
     * needRecord is read with Boolean.parseBoolean, so only "true" in any case turns on the
     * recording checks; openId and callType are only checked for being non-empty here.
     */
    @Override
    public boolean checkParams(WebViewActivity activity) {
        if( !WebApiUtils.checkNotEmpty(activity, activity.getWebview(), paramsMap, "openId")
                || !WebApiUtils.checkNotEmpty(activity, activity.getWebview(), paramsMap, "callType") )
            return false;
        if ( Boolean.parseBoolean( SessionHelper.getMapValue(paramsMap, "needRecord") ) ) {
            if ( !WebApiUtils.checkNotEmpty(activity, activity.getWebview(), paramsMap, "outerId")
                    || !WebApiUtils.checkNotEmpty(activity, activity.getWebview(), paramsMap, "recordType")
                    || !WebApiUtils.checkNotEmpty(activity, activity.getWebview(), paramsMap, "layoutType")) {
                return false;
            }

            String ext = SessionHelper.getMapValue(paramsMap, "ext");
            if (!TextUtils.isEmpty(ext)) {
                try {
                    // Parsing into Object accepts any JSON value, and the result is discarded
                    // because only the exception matters; an unparsable ext is answered with
                    // retCode -1 and a param_error message naming ext.
                    new Gson().fromJson(ext, new TypeToken<Object>(){}.getType());
                } catch(Exception e) {
                    StringBuilder sf = new StringBuilder();
                    sf.append("ext").append("值必须为JSON串");
                    String errMsg = activity.getString(R.string.param_error, sf.toString());
                    WebApiUtils.respond(activity, activity.getWebview(), paramsMap, "-1", errMsg);
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void handleJsapi(final WebViewActivity activity, Object... params) {
        // params[1] must be a String; it is sent as sysId in the recording settings.
        final String fromId = (String) params[1];
        String toId = SessionHelper.getMapValue(paramsMap, "openId");
        int callType;
        try {
            // callType is checked only for non-emptiness in checkParams, so a value such as "abc"
            // is rejected here with retCode -1 and nothing is called.
            callType = Integer.parseInt(SessionHelper.getMapValue(paramsMap, "callType"));
        } catch (NumberFormatException e) {
            String errMsg = activity.getString(R.string.param_error, "callType值必须为整数");
            WebApiUtils.respond(activity, activity.getWebview(), paramsMap, "-1", errMsg);
            return;
        }
        boolean needRecord = Boolean.parseBoolean(SessionHelper.getMapValue(paramsMap, "needRecord"));

        if( needRecord ) {
            HashMap<String, Object> hashMap = new HashMap<>();
            String bucketName = SessionHelper.getMapValue(paramsMap, "bucketName");
            hashMap.put("bucketName", bucketName);
            hashMap.put("sysId", fromId);
            String outerId = SessionHelper.getMapValue(paramsMap, "outerId");
            hashMap.put("outerId", outerId);
            String recordType = SessionHelper.getMapValue(paramsMap, "recordType");
            // callType 2 with recordType "2" only shows a toast: no call is placed and the page
            // gets no reply.
            if(callType == 2 && "2".equals(recordType) ){
                ToastUtil.showToast(activity, activity.getString(R.string.audio_chat_not_record_video));
            }else{
                hashMap.put("recordType", recordType);
                String layoutType = SessionHelper.getMapValue(paramsMap, "layoutType");
                hashMap.put("layoutType", layoutType);
                String watermark1 = SessionHelper.getMapValue(paramsMap, "watermark1");
                hashMap.put("watermark1", watermark1);
                String watermark2 = SessionHelper.getMapValue(paramsMap, "watermark2");
                hashMap.put("watermark2", watermark2);
                String watermark3 = SessionHelper.getMapValue(paramsMap, "watermark3");
                hashMap.put("watermark3", watermark3);
                String watermark4 = SessionHelper.getMapValue(paramsMap, "watermark4");
                hashMap.put("watermark4", watermark4);
                String styleIndex = SessionHelper.getMapValue(paramsMap, "watermarkStyle");
                hashMap.put("watermarkStyle", styleIndex);
                String groupIdStr = SessionHelper.getMapValue(paramsMap, "groupId");
                // groupId falls back to 0 when missing or not a long: for example "12a" is logged
                // and 0 is sent.
                long groupId = 0;
                try {
                    groupId = Long.parseLong(groupIdStr);
                } catch(Exception e) {
                    logger.error("groupId参数错误");
                }
                hashMap.put("groupId", groupId);
                String ext = SessionHelper.getMapValue(paramsMap, "ext");
                if (TextUtils.isEmpty(ext))
                    hashMap.put("ext", "");
                else {
                    // ext was already validated in checkParams. Parsing and re-serialising it
                    // stores it as a JSON string, so the final settings carry ext as an escaped
                    // string field rather than a nested object.
                    Object object = new Gson().fromJson(ext, Object.class);
                    hashMap.put("ext", new Gson().toJson(object));
                }

                // The progress shown here is dismissed in both callbacks below.
                activity.showLoadProgress();
                SDKApi.inst().callOutWithRecord(toId, callType, new Gson().toJson(hashMap), new ResultCallback<String>() {
                    @Override
                    public void onFailed(int code, String error) {
                        activity.dismissLoadProgress();
                        HashMap<String, Object> dataMap = new HashMap<String, Object>();
                        dataMap.put("retCode", "-1");
                        dataMap.put("retMsg", activity.getString(R.string.hail_call_out_failed));
                        dataMap.put("asyncData", SessionHelper.getMapValue(paramsMap, "asyncData"));
                        Gson gson = new Gson();
                        String jsonString = gson.toJson(dataMap);
                        activity.setResultToWebView(paramsMap, jsonString);
                    }

                    @Override
                    public void onSuccess(String meetingId) {
                        activity.dismissLoadProgress();
                        HashMap<String, Object> dataMap = new HashMap<String, Object>();
                        dataMap.put("retCode", "0");
                        dataMap.put("retMsg", "");
                        dataMap.put("asyncData", SessionHelper.getMapValue(paramsMap, "asyncData"));

                        HashMap<String, Object> data = new HashMap<String, Object>();
                        data.put("meetingId", meetingId);
                        dataMap.put("data", data);
                        Gson gson = new Gson();
                        String jsonString = gson.toJson(dataMap);
                        activity.setResultToWebView(paramsMap, jsonString);
                    }
                });
            }
        }else{
            // Without recording, results -100, -2 and -1 each map to a toast, and any other result
            // is silent.
            SDKApi.inst().callOut(activity, toId, callType, new SDKApi.callOutListener() {
                @Override
                public void onResult(int result) {
                    switch (result) {
                        case -100:
                            ToastUtil.showToast(activity, R.string.call_state_expect);
                            break;
                        case -2:
                            ToastUtil.showToast(activity, R.string.call_state_going);
                            break;
                        case -1:
                            ToastUtil.showToast(activity, R.string.call_state_failure);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void releaseRes() {
        // Only logs; this API holds no resources to release.
        logger.error("releaseRes");
    }

    @Override
    public void handleActivityResult(WebViewActivity activity, int reqCode, int resCode, Intent data) {
        logger.error("handleActivityResult");
    }
}
