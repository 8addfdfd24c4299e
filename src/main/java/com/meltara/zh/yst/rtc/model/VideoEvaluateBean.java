/*
 * Holds one video call evaluation record as mutable String fields, each read and written through a
 * plain getter and setter pair with no validation, conversion or shared logic. The class declares
 * no constructor, so every field starts as null and stays null until its setter runs. Callers may
 * fill fields in any order and read them back unchanged. @Keep asks the Android shrinker to keep
 * the class and its members.
 */
package com.meltara.zh.yst.rtc.model;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;

/**
 * Getters are woven at build time by the JsonAspect advice bound to {@link GetCheck}.
 */
@Keep
@GetCheck
public class VideoEvaluateBean {
    //会议Id
    private String metId;
    //会议编号
    private String meetingId;
    /**
     * No meaning is documented for this field; like the others it accepts any String, including
     * null or empty, and nothing checks its format.
     */
    private String position;
    //通话时长
    private String talkTime;
    //视频分辨率
    private String resolutionRatio;
    //通话质量
    private String talkQuality;
    //图像质量
    private String imageQuality;
    //唇音同步质量
    private String syncQuality;
    //其他建议
    private String otherAdvise;
    //运营商
    private String carrierOperator;
    //网络连接方式
    private String netInfo;
    //客户设备类型
    private String deviceType;
    //客户设备型号
    private String deviceModel;
    //返回码
    private String code;
    /**
     * Separate from metId and meetingId; the class never links or compares these identifiers, so
     * keeping them consistent is up to the caller.
     */
    private String id;
    //渠道号
    private String channelid;
    //用户openid
    private String openid;

    /**
     * Returns null if setMetId has not been called yet.
     */
    public String getMetId() {
        return metId;
    }

    /**
     * Overwrites any earlier value, so the last call wins.
     */
    public void setMetId(String metId) {
        this.metId = metId;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getTalkTime() {
        return talkTime;
    }

    /**
     * The duration is kept as text, so no unit or numeric range is enforced here and callers must
     * parse it themselves.
     */
    public void setTalkTime(String talkTime) {
        this.talkTime = talkTime;
    }

    public String getResolutionRatio() {
        return resolutionRatio;
    }

    /**
     * Stored as free text; nothing here splits it or checks a width-by-height form.
     */
    public void setResolutionRatio(String resolutionRatio) {
        this.resolutionRatio = resolutionRatio;
    }

    public String getTalkQuality() {
        return talkQuality;
    }

    public void setTalkQuality(String talkQuality) {
        this.talkQuality = talkQuality;
    }

    public String getImageQuality() {
        return imageQuality;
    }

    public void setImageQuality(String imageQuality) {
        this.imageQuality = imageQuality;
    }

    public String getSyncQuality() {
        return syncQuality;
    }

    public void setSyncQuality(String syncQuality) {
        this.syncQuality = syncQuality;
    }

    public String getOtherAdvise() {
        return otherAdvise;
    }

    public void setOtherAdvise(String otherAdvise) {
        this.otherAdvise = otherAdvise;
    }

    public String getCarrierOperator() {
        return carrierOperator;
    }

    public void setCarrierOperator(String carrierOperator) {
        this.carrierOperator = carrierOperator;
    }

    public String getNetInfo() {
        return netInfo;
    }

    public void setNetInfo(String netInfo) {
        this.netInfo = netInfo;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getCode() {
        return code;
    }

    /**
     * Stored as given; the bean neither interprets the code nor maps it to success or failure.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getOpenid() {
        return openid;
    }

    /**
     * Like every setter here, accepts null and simply clears the stored value.
     */
    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
