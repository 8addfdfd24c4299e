/*
 * Holds the settings for joining an RTC meeting as a fluent builder: each setter stores its value
 * and returns this, so calls chain, e.g. new
 * ZHRtcConfig().setMeetingId(id).setUid(uid).setTitle(t). The overrides of setMeetingId, setUid
 * and setDisplayName pass the value to the inherited setters but return ZHRtcConfig, so the chain
 * keeps this type. Fields start with defaults such as the multi-meeting function, the
 * communication profile and the AGORA channel. No setter checks its input. getTitle is the only
 * getter with logic of its own.
 */
package com.meltara.zh.sdk.rtc.api;

import android.content.res.Configuration;
import android.text.TextUtils;

import com.meltara.zh.sdk.rtc.api.model.Channel;
import com.meltara.zh.sdk.rtc.api.model.FuncType;
import com.meltara.zh.sdk.rtc.api.model.MeetingType;
import com.meltara.zh.sdk.rtc.api.model.RecordParam;

public class ZHRtcConfig extends OpenRtcCConfig {
    private String appKey;
    private String token;
    private String encryptKey;
    private String encryptType;
    /**
     * Protected, like funcType and channel, so subclasses can read and change these directly
     * without going through the setters.
     */
    protected boolean enableMeetingControl = false;
    protected FuncType funcType = FuncType.FUNC_MUlTI_MEETING;

    private MeetingType meetingType = MeetingType.CHANNEL_PROFILE_COMMUNICATION;
    protected Channel channel = Channel.AGORA;

    private String title;
    private String enableMeetingRecord;
    /**
     * Starts as Configuration.ORIENTATION_UNDEFINED, value 0, which the getter's notes treat as no
     * limit.
     */
    private int supportOrientation = Configuration.ORIENTATION_UNDEFINED;
    private int renderMode = 1;
    private int resolution = 0;
    /**
     * Stays null until setRecordParam is called, so getRecordParam returns null before then.
     */
    private RecordParam recordParam;
    private String roomKey;
    /*
     * 获取private recordParam 参数
     * */
    public RecordParam getRecordParam() {
        return recordParam;
    }

    /**
     * 设置录屏参数
     */
    public ZHRtcConfig setRecordParam(RecordParam recordParam) {
        this.recordParam = recordParam;
        return this;
    }

    public Channel getChannel() {
        return channel;
    }

    public ZHRtcConfig setChannel(Channel channel) {
        this.channel = channel;
        return this;

    }


    public FuncType getFuncType() {
        return funcType;
    }

    public ZHRtcConfig setFuncType(FuncType funcType) {
        this.funcType = funcType;
        return this;
    }

    public boolean isEnableMeetingControl() {
        return enableMeetingControl;
    }

    public ZHRtcConfig setEnableMeetingControl(boolean enableMeetingControl) {
        this.enableMeetingControl = enableMeetingControl;
        return this;
    }

    /**
     * 0为不限制，
     * 1 Configuration.ORIENTATION_PORTRAIT
     * 2 Configuration.ORIENTATION_LANDSCAPE
     * 0 Configuration.ORIENTATION_UNDEFINED
     */
    public int getSupportOrientation() {
        return supportOrientation;
    }

    /**
     * 设置屏幕旋转方向
     */
    public ZHRtcConfig setSupportOrientation(int supportOrientation) {
        this.supportOrientation = supportOrientation;
        return this;
    }


    public int getRenderMode() {
        return renderMode;
    }

    public ZHRtcConfig setRenderMode(int renderMode) {
        this.renderMode = renderMode;
        return this;
    }

    /**
     * 参会人 uid
     */
    @Override
    public String getUid() {
        return uid;
    }

    /**
     * 获取标题，去掉 "ZHHU_" 前缀，为空时返回空串
     */
    public String getTitle() {
        String temp = "";
        if (TextUtils.isEmpty(title)) {

        } else {
            title = title.replaceAll("ZHHU_", "");
            temp = title;
        }
        return temp;
    }

    public ZHRtcConfig setTitle(String title) {
        this.title = title;
        return this;
    }


    /**
     * Held as a String rather than a boolean and returned without parsing.
     */
    public String getEnableMeetingRecord() {
        return enableMeetingRecord;
    }

    public ZHRtcConfig setEnableMeetingRecord(String enableMeetingRecord) {
        this.enableMeetingRecord = enableMeetingRecord;
        return this;
    }


    @Override
    public String toString() {
        return "RtcConfig{" +
                "meetingId='" + meetingId + '\'' +
                ", channel=" + channel +
                ", uid='" + uid + '\'' +
                ", title='" + title + '\'' +
                ", enableMeetingRecord='" + enableMeetingRecord + '\'' +
                '}';
    }

    @Override
    public ZHRtcConfig setMeetingId(String meetingId) {
        super.setMeetingId(meetingId);
        return this;
    }

    @Override
    public ZHRtcConfig setUid(String uid) {
        super.setUid(uid);
        return this;
    }

    public String getAppKey() {
        return appKey;
    }

    public ZHRtcConfig setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public String getToken() {
        return token;
    }

    public ZHRtcConfig setToken(String token) {
        this.token = token;
        return this;
    }

    /**
     * 获取加密秘钥
     */
    public String getEncryptKey() {
        return encryptKey;
    }

    /**
     * 设置加密秘钥
     */
    public ZHRtcConfig setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
        return this;
    }

    @Override
    public ZHRtcConfig setDisplayName(String userDisplayName) {
        super.setDisplayName(userDisplayName);
        return this;
    }

    /**
     * 获取分辨率
     */
    public int getResolution() {
        return resolution;
    }

    /**
     * 设置分辨率
     */
    public ZHRtcConfig setResolution(int resolution) {
        this.resolution = resolution;
        return this;
    }

    /**
     * 获取 房间号
     */
    public String getRoomKey() {
        return roomKey;
    }

    /**
     * 设置 房间号
     */
    public ZHRtcConfig setRoomKey(String roomKey) {
        this.roomKey = roomKey;
        return this;
    }

    /**
     * 获取会议类型
     */
    public MeetingType getMeetingType() {
        return meetingType;
    }

    /**
     * 设置会议类型
     */
    public ZHRtcConfig setMeetingType(MeetingType meetingType) {
        this.meetingType = meetingType;
        return this;
    }

    /**
     * 获取加密方式
     */
    public String getEncryptType() {
        return encryptType;
    }

    /**
     * 设置加密方式
     */
    public ZHRtcConfig setEncryptType(String encryptType) {
        this.encryptType = encryptType;
        return this;
    }
}
