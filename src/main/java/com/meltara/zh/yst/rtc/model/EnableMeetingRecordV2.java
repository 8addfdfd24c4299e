/*
 * Describes a meeting record: meeting id, numeric meeting uid, open id, user name, timestamp,
 * version, and an encrypted payload with its encryption type. Most setters return this so calls
 * chain, for example new EnableMeetingRecordV2().setMeetingId(id).setMeetingUid(7L).setVersion(2)
 * fills three fields in one expression. Five static helpers read fields directly from a given
 * instance instead of going through the getters.
 */
package com.meltara.zh.yst.rtc.model;

import org.aspectj.lang.JoinPoint;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;

@Keep
@GetCheck
public class EnableMeetingRecordV2 {
    private String meetingId;
    private long meetingUid;
    private String zhOpenId;
    private String userName;
    private long timeStamp;
    private String encryptType;
    private int version;
    /**
     * The payload is stored as a string and only means something together with encryptType, so set
     * both together.
     */
    private String encryptContent;

    public String getMeetingId() {
        return meetingId;
    }

    public EnableMeetingRecordV2 setMeetingId(final String meetingId) {
        this.meetingId = meetingId;
        return this;
    }

    public long getMeetingUid() {
        return meetingUid;
    }

    public EnableMeetingRecordV2 setMeetingUid(final long meetingUid) {
        this.meetingUid = meetingUid;
        return this;
    }

    public String getZhOpenId() {
        return zhOpenId;
    }

    public EnableMeetingRecordV2 setZhOpenId(final String zhOpenId) {
        this.zhOpenId = zhOpenId;
        return this;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Unlike the other setters this returns void, so it cannot appear inside a chain and must be
     * called as its own statement, for example after the chained calls finish.
     */
    public void setUserName(final String userName) {
        this.userName = userName;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public EnableMeetingRecordV2 setTimeStamp(final long timeStamp) {
        this.timeStamp = timeStamp;
        return this;
    }

    public String getEncryptType() {
        return encryptType;
    }

    public EnableMeetingRecordV2 setEncryptType(final String encryptType) {
        this.encryptType = encryptType;
        return this;
    }

    public int getVersion() {
        return version;
    }

    public EnableMeetingRecordV2 setVersion(final int version) {
        this.version = version;
        return this;
    }

    public String getEncryptContent() {
        return encryptContent;
    }

    public EnableMeetingRecordV2 setEncryptContent(final String encryptContent) {
        this.encryptContent = encryptContent;
        return this;
    }

    /**
     * These static helpers take the instance as an argument and return its field directly, so
     * their result is whatever was last set, with no getter in between.
     */
    static String getEncryptContent_aroundBody14(EnableMeetingRecordV2 ajc$this, JoinPoint joinPoint) {
        return ajc$this.encryptContent;
    }

    static String getEncryptType_aroundBody10(EnableMeetingRecordV2 ajc$this, JoinPoint joinPoint) {
        return ajc$this.encryptType;
    }

    static String getMeetingId_aroundBody0(EnableMeetingRecordV2 ajc$this, JoinPoint joinPoint) {
        return ajc$this.meetingId;
    }

    static long getMeetingUid_aroundBody2(EnableMeetingRecordV2 ajc$this, JoinPoint joinPoint) {
        return ajc$this.meetingUid;
    }

    static int getVersion_aroundBody12(EnableMeetingRecordV2 ajc$this, JoinPoint joinPoint) {
        return ajc$this.version;
    }
}
