/*
 * A JS API handler that creates a public meeting from the caller's JSON. handle checks, in order,
 * the JSON object, the sysId, the outerId, and the record parameters with their bucket name. It
 * replies "400" and logs on the first check that fails. Otherwise it maps the parsed fields onto a
 * MeetingCreateReq and calls createPublicMeeting. On success the caller gets a meetingId object
 * and a RecordParam copy is cached in RtcSession under that id; on failure the caller gets "400"
 * with the SDK message.
 */
package com.meltara.zh.yst.rtc.api.jsapi;

import android.app.Activity;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.rtc.api.MeetingManager;
import com.meltara.zh.sdk.rtc.api.model.MeetingCreateReq;
import com.meltara.zh.sdk.rtc.api.model.RecordParam;
import com.meltara.zh.yst.api.zhnative.BaseJsApi;
import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meltara.zh.yst.rtc.RtcSession;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * desc   : 创建会议
 */

public class CreateMeeting extends BaseJsApi {

    public CreateMeeting(String functionName) {
        super(functionName);
    }

    @Override
    public void handle(Activity activity, String sysId, JSONObject jsonObject, SDKApi.OpenZHResult result) {
        if (jsonObject == null) {
            callbackError(result, "400", "参数异常params=null");
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_DATA_SUBTYPE_JSON).content("解析外部数据异常，JSONObject为空"));
            return;
        }

        // Parsing happens before the sysId check, so even a request with an empty sysId is parsed
        // first.
        CreateMeetingInfo info = GSON.fromJson(jsonObject.toString(), CreateMeetingInfo.class);

        if (TextUtils.isEmpty(sysId)) {
            callbackError(result, "400", "参数异常sysId=null");
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_DATA_SUBTYPE_JSON).content("解析外部数据异常，外部系统id为空"));
            return;
        }

        if (info == null || TextUtils.isEmpty(info.outerId)) {
            callbackError(result, "400", "参数异常外部outerid为空");
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_DATA_SUBTYPE_JSON).content("解析外部数据异常，外部outerid为空"));
            return;
        }

        if (info.recordParam == null || TextUtils.isEmpty(info.recordParam.bucketName)) {
            callbackError(result, "400", "参数异常外部录制参数错误");
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_DATA_SUBTYPE_JSON).content("解析外部数据异常，外部录制参数错误"));
            return;
        }

        MeetingCreateReq meetingCreateReq = new MeetingCreateReq(sysId, info.openId, info.outerId);
        meetingCreateReq.setConferKey(info.roomKey);
        // Maps true to 1 and false to 2, not 0; a missing key leaves the boolean false, which
        // sends 2.
        meetingCreateReq.setEnableSupplierEncrypt(info.enableEncrypt ? 1 : 2);
        // An absent resolution leaves the int at 0, and 0 is passed on unchanged.
        meetingCreateReq.setDefinition(info.resolution);
        Record record = info.recordParam;

        meetingCreateReq.setBucketName(record.bucketName);
        meetingCreateReq.setLayoutType(record.layoutType);
        meetingCreateReq.setRecordType(record.recordType);

        // The watermark is optional. Its string list is re-serialized to one JSON text, for
        // example ["a","b"] becomes the string ["a","b"].
        if (record.watermark != null) {
            meetingCreateReq.setWatermarkContent(GSON.toJson(record.watermark.watermarkContent));
        }

        ZHOpenSDK.getManager(MeetingManager.class).createPublicMeeting(meetingCreateReq, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                String meetingId = (String) data;
                handleMeetingCreated(meetingId);
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                callbackError(result, "400", "操作失败" + msg);
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_DATA_SUBTYPE_JSON).content(msg));
            }

            public void handleMeetingCreated(String meetingId) {
                // Replies with a JSON text such as {"meetingId":"m1"}.
                JsonObject resultJO = new JsonObject();
                resultJO.addProperty("meetingId", meetingId);
                callbackSuccess(result, resultJO.toString());

                // 保存该会议的录制参数
                RecordParam rp = new RecordParam();
                rp.bucketName = record.bucketName;
                rp.layoutType = record.layoutType;
                rp.recordType = record.recordType;
                if (record.watermark != null) {
                    rp.setWatermarkContent(record.watermark.watermarkContent);
                }
                RtcSession.cacheRecordParam(rp, meetingId);
            }
        });


    }

    private class CreateMeetingInfo implements Serializable {
        private String openId;
        private String outerId;
        private String roomKey;
        private boolean enableEncrypt;
        private int resolution;
        private Record recordParam;
    }

    //录制参数
    private class Record implements Serializable {
         /**
          * Only bucketName is checked; recordType and layoutType default to 0 when their keys are
          * absent.
          */
         int recordType;
         int layoutType;
         String bucketName;
         WaterMark watermark;
    }

    private class WaterMark implements Serializable {

         private List<String> watermarkContent;
    }


}
