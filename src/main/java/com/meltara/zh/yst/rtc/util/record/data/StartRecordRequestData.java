/*
 * Start-record request body; recordType, layoutType, upload area and bucket, watermarkStyle and
 * channelKey have explicit defaults, while the ids and watermark order texts start null.
 */
package com.meltara.zh.yst.rtc.util.record.data;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;

@Keep
@GetCheck
public class StartRecordRequestData {

    public String channelId;//会议唯一标识，业务方自定义
    public String communicationId;
    public int recordType = 2; //录制文件类型，如：1：HLS 2：MP4
    public int layoutType = 2; //录制类型，如：1 不需要前台录制 2 需要前台录制
    public String upLoadFileArea = "cn-north-1"; //录制文件OSS区域
    public String upLoadFileBucket = ""; //录制文件OSS bucket
    public String watermarkOrderId; //母订单号
    /**
     * A long that starts at 0, so an unset id cannot be told apart from id 0.
     */
    public long managerUId; //管家工号
    public String watermarkOrderDescrip1; //子订单
    public String watermarkOrderDescrip2;
    public String watermarkOrderDescrip3;
    public int watermarkStyle = 3;
    public String channelKey = "";
}
