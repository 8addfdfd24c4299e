/*
 * Holds the settings for one audio/video meeting as a mutable bean that is filled through setters
 * and read back through getters. Each setter stores its argument and returns the same instance, so
 * settings can be chained. Most getters return the stored field as is, but getTitle also rewrites
 * the title field in place. The static aroundBody methods take an instance and an AspectJ
 * JoinPoint and read the matching field directly. All state lives in the instance fields, with no
 * locking.
 */
package com.meltara.zh.yst.rtc.model;

import org.aspectj.lang.JoinPoint;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.sdk.rtc.api.model.Channel;

/**
 * 音视频会议配置，getter 由 JsonAspect 在编译期织入并拦截取值。
 */
@Keep
@GetCheck
public class RtcConfig {
    /**
     * Strings and channel start as null and ints as 0 until their setter runs; no setter checks
     * its argument.
     */
    private String meetingId;
    private Channel channel;
    /**
     * funcType, recordType and recordAuto are plain ints, so a value never set reads as 0 and
     * cannot be told apart from an explicit 0.
     */
    private int funcType;
    private String uid;
    private String title;
    private int recordType;
    private int recordAuto;
    private String encryptKey;
    private String enableMeetingRecord;
    private String callendurl;
    private String recordParam;
    private String displayName;


    public String getRecordParam() {
        return recordParam;
    }

    /**
     * Returning this allows one expression such as new
     * RtcConfig().setMeetingId(id).setUid(uid).setTitle(t) to build a whole config.
     */
    public RtcConfig setRecordParam(String recordParam) {
        this.recordParam = recordParam;
        return this;
    }

    /**
     * 会议id
     */
    public String getMeetingId() {
        return meetingId;
    }
    public RtcConfig setMeetingId(String meetingId) {
        this.meetingId = meetingId;
        return this;
    }

    /**
     * 音视频通道
     */
    public Channel getChannel() {
        return channel;
    }
    public RtcConfig setChannel(Channel channel) {
        this.channel = channel;
        return this;
    }
    /**
     * 会议类型
     */
    public int getFuncType() {
        return funcType;
    }
    public RtcConfig setFuncType(int funcType) {
        this.funcType = funcType;
        return this;
    }
    /**
     *  用户ID
     */
    public String getUid() {
        return uid;
    }
    public RtcConfig setUid(String uid) {
        this.uid = uid;
        return this;
    }
    /**
     * 会议标题（去掉 "ZHHU_" 前缀）
     */
    public String getTitle() {
        // Every "ZHHU_" is removed wherever it occurs, not only at the start, and the result is
        // written back into the field. Calling this again changes nothing further. A title never
        // set is returned as null.
        if (title != null) {
            // replaceAll takes a regular expression, but "ZHHU_" holds no special characters, so
            // it matches literally; "ZHHU_Weekly ZHHU_Sync" becomes "Weekly Sync".
            title = title.replaceAll("ZHHU_","");
        }
        return title;
    }
    public RtcConfig setTitle(String title) {
        this.title = title;
        return this;
    }
    /**
     * 录制类型
     */
    public int getRecordType() {
        return recordType;
    }

    public RtcConfig setRecordType(int recordType) {
        this.recordType = recordType;
        return this;
    }
    /**
     * 是否自动录制会议
     */
    public int getRecordAuto() {
        return recordAuto;
    }
    public RtcConfig setRecordAuto(int recordAuto) {
        this.recordAuto = recordAuto;
        return this;
    }
    /**
     * 加密密钥
     */
    public String getEncryptKey() {
        return encryptKey;
    }

    public RtcConfig setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
        return this;
    }
    /**
     * 会议录制开关
     */
    public String getEnableMeetingRecord() {
        return enableMeetingRecord;
    }

    public RtcConfig setEnableMeetingRecord(String enableMeetingRecord) {
        this.enableMeetingRecord = enableMeetingRecord;
        return this;
    }
    /**
     * 操作结束通知地址
     */
    public String getCallendurl() {
        return callendurl;
    }

    public RtcConfig setCallendurl(String callendurl) {
        this.callendurl = callendurl;
        return this;
    }

    @Override
    public String toString() {
        // Only meetingId, channel, funcType, uid, title, encryptKey (masked) and enableMeetingRecord
        // are printed. The other fields must be added here by hand to appear. The title is printed as
        // stored, so it shows the "ZHHU_" text until getTitle has been called.
        return "RtcConfig{" +
                "meetingId='" + meetingId + '\'' +
                ", channel=" + channel +
                ", funcType=" + funcType +
                ", uid='" + uid + '\'' +
                ", title='" + title + '\'' +
                ", encryptKey=" + (encryptKey == null ? "null" : "'***'") +
                ", enableMeetingRecord='" + enableMeetingRecord + '\'' +
                '}';
    }

    public String getDisplayName() {
        return displayName;
    }
    public RtcConfig setDisplayName(String displayName) {
        this.displayName = displayName;
        return this;
    }

    /**
     * Each static aroundBody method takes the instance as ajc$this plus a JoinPoint it does not
     * read, and returns the field straight from that instance, so its result equals what the plain
     * getter body returns. None of these methods touches title, so the prefix removal happens only
     * inside getTitle.
     */
    static String getCallendurl_aroundBody20(RtcConfig ajc$this, JoinPoint joinPoint) {
        return ajc$this.callendurl;
    }

    static Channel getChannel_aroundBody4(RtcConfig ajc$this, JoinPoint joinPoint) {
        return ajc$this.channel;
    }

    static String getDisplayName_aroundBody22(RtcConfig ajc$this, JoinPoint joinPoint) {
        return ajc$this.displayName;
    }

    static String getEnableMeetingRecord_aroundBody18(RtcConfig ajc$this, JoinPoint joinPoint) {
        return ajc$this.enableMeetingRecord;
    }

    static String getEncryptKey_aroundBody16(RtcConfig ajc$this, JoinPoint joinPoint) {
        return ajc$this.encryptKey;
    }

    /**
     * The int readers return the raw stored value, which is 0 when the matching setter was never
     * called.
     */
    static int getFuncType_aroundBody6(RtcConfig ajc$this, JoinPoint joinPoint) {
        return ajc$this.funcType;
    }

    static String getMeetingId_aroundBody2(RtcConfig ajc$this, JoinPoint joinPoint) {
        return ajc$this.meetingId;
    }

    static int getRecordAuto_aroundBody14(RtcConfig ajc$this, JoinPoint joinPoint) {
        return ajc$this.recordAuto;
    }

    static int getRecordType_aroundBody12(RtcConfig ajc$this, JoinPoint joinPoint) {
        return ajc$this.recordType;
    }

    static String getUid_aroundBody8(RtcConfig ajc$this, JoinPoint joinPoint) {
        return ajc$this.uid;
    }
}
