/*
 * A JS API handler that returns a meeting's recording files. It requires a non-empty meetingId and
 * outerId in the JSON, replying "400" and logging otherwise. It then asks SDKApi for the files and
 * hands the returned string to the caller unchanged.
 */
package com.meltara.zh.yst.rtc.api.jsapi;

import android.app.Activity;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.yst.api.zhnative.BaseJsApi;
import com.meltara.zh.yst.api.zhnative.SDKApi;

import org.json.JSONObject;

/**
 * desc   : 获取录制文件
 */

public class GetRecordFiles extends BaseJsApi {

    public GetRecordFiles(String functionName) {
        super(functionName);
    }

    @Override
    public void handle(Activity activity, String sysId, JSONObject jsonObject, SDKApi.OpenZHResult result) {
        if (jsonObject == null) {
            callbackError(result, "400", "参数异常");
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_DATA_SUBTYPE_JSON).content("解析外部数据异常，JSONObject为空"));
            return;
        }

        // optString returns "" for a missing key, so the isEmpty checks below reject both missing
        // and empty values.
        String meetingId = jsonObject.optString("meetingId");
        String outerId = jsonObject.optString("outerId");
        if (TextUtils.isEmpty(meetingId)) {
            // All three input errors send the same "参数异常" message; only the log line tells which
            // check failed.
            callbackError(result, "400", "参数异常");
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_DATA_SUBTYPE_JSON).content("解析外部数据异常，meetingId为空"));
            return;
        }

        if (TextUtils.isEmpty(outerId)) {
            callbackError(result, "400", "参数异常");
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_DATA_SUBTYPE_JSON).content("解析外部数据异常，outId为空"));
            return;
        }

        SDKApi.inst().getRecordFiles(meetingId, outerId, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // The cast relies on the SDK delivering the file list as a String.
                String arr = (String) data;
                onRecordFilesReceived(arr);
            }

            // On failure a log line is written and the caller gets "400" with the message, as
            // CreateMeeting reports SDK failures.
            @Override
            public void onFailed(int errorCode, String msg) {
                ZLog.I("getRecordFiles", "getRecordFiles onFailed" + msg);
                callbackError(result, "400", "操作失败" + msg);
            }

            public void onRecordFilesReceived(String data) {
                ZLog.I("getRecordFiles", "getRecordFiles onSuccess" + result);
                // The SDK's string is passed through as-is, without parsing or reshaping.
                callbackSuccess(result, data);
            }
        });

    }

}
