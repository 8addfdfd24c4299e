/*
 * Public-field recording settings carried with a call. getWatermarkContent returns an explicitly
 * set list, or else builds one from the non-empty deprecated watermark1 to watermark4 and caches
 * it. getRecordParamExt parses the ext JSON string into RecordParamExt each time it is called.
 */
package com.meltara.zh.sdk.rtc.api.model;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.sdk.baselib.gson.GSON;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@GetCheck
@Keep
public class RecordParam implements Serializable {
    /* 签名 */
    public String sysId;
    /* 枚举 */
    public String bucketName;
    /* 合作方id */
    public String outerId;
    /*录制方式: 默认2(仅生成合流录制文件)*/
    public int recordType = 2;
    /*录制文件内容布局: 默认(2,"竖屏七宫格")*/
    public int layoutType = 2;
    /*录制视频水印*/
    @Deprecated
    public String watermark1;
    @Deprecated
    public String watermark2;
    @Deprecated
    public String watermark3;
    @Deprecated
    public String watermark4;
    /*水印标签样式: 默认3(包含左下和右下)*/
    public int watermarkStyle = 3;
    /*渠道ID*/
    public long groupId;
    public String ext;
    /*是否开启实时录制*/
    public int recordStatus;
    public long beginRecordTime;
    private RecordParamExt recordParamExt;
    private List<String> watermarkContent;

    @Override
    public String toString() {
        // The string leaves out recordStatus, beginRecordTime and watermarkContent.
        return "RecordParam{" +
                "sysId='" + sysId + '\'' +
                ", bucketName='" + bucketName + '\'' +
                ", outerId='" + outerId + '\'' +
                ", recordType=" + recordType +
                ", layoutType=" + layoutType +
                ", watermark1='" + watermark1 + '\'' +
                ", watermark2='" + watermark2 + '\'' +
                ", watermark3='" + watermark3 + '\'' +
                ", watermark4='" + watermark4 + '\'' +
                ", watermarkStyle=" + watermarkStyle +
                ", groupId=" + groupId +
                ", ext=" + ext +
                '}';
    }

    public void setWatermarkContent(List<String> watermarkContent) {
        this.watermarkContent = watermarkContent;
    }

    public List<String> getWatermarkContent() {
        // Any non-null list, even an empty one, takes precedence over the deprecated fields.
        if (watermarkContent != null) {
            return watermarkContent;
        }

        List<String> watermarkParams = new ArrayList<>();
        if (!TextUtils.isEmpty(watermark1)) {
            watermarkParams.add(watermark1);
        }
        if (!TextUtils.isEmpty(watermark2)) {
            watermarkParams.add(watermark2);
        }
        if (!TextUtils.isEmpty(watermark3)) {
            watermarkParams.add(watermark3);
        }
        if (!TextUtils.isEmpty(watermark4)) {
            watermarkParams.add(watermark4);
        }
        // Caching means later edits to watermark1 to watermark4 are ignored once this has run. For
        // example, watermark1 "A" and watermark3 "C" give [A, C], and setting watermark2
        // afterwards still returns [A, C].
        watermarkContent = watermarkParams;
        return watermarkParams;
    }

    public RecordParamExt getRecordParamExt() {
        // Returns null when ext is null or empty. Otherwise it parses ext again on every call, so
        // editing the returned object does not change ext.
        return !TextUtils.isEmpty(ext) ? GSON.fromJson(this.ext, RecordParamExt.class) : null;
    }
}
