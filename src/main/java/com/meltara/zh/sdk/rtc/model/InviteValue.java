/*
 * Carries invite details that Gson parses from CmdValue's invite_data object: whether recording is
 * supported and the watermark parameters.
 */
package com.meltara.zh.sdk.rtc.model;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.rtc.api.model.WaterMark;
import com.google.gson.annotations.SerializedName;

/**
 * @Description: 收到邀请消息
 */
@Keep
public class InviteValue {
    /**
     * 邀请人是否开启录制
     */
    @SerializedName("support_record")
    private boolean supportRecord;

    /**
     * 水印信息
     */
    @SerializedName("record_params_v2")
    private WaterMark recordParams;

    /**
     * Reads false when support_record is missing from the JSON, because Gson leaves the primitive
     * field at its default.
     */
    public boolean isSupportRecord() {
        return supportRecord;
    }

    public void setSupportRecord(boolean supportRecord) {
        this.supportRecord = supportRecord;
    }

    /**
     * Filled from the record_params_v2 key rather than a key named after the field, and null when
     * that key is absent.
     */
    public WaterMark getRecordParams() {
        return recordParams;
    }

    public void setRecordParams(WaterMark recordParams) {
        this.recordParams = recordParams;
    }
}
