/*
 * Mutable holder with no validation or locking. CallHistoryDao reads it through the getters when
 * inserting, and builds a fresh one for every cursor row when querying. id and callout have no
 * setters and are package-private, so only code in this package assigns them; the DAO does so on
 * insert and on read. getCallName is the one value computed rather than stored, and every other
 * getter returns its field unchanged.
 */
package com.meltara.zh.sdk.rtc.callhistory;

import android.text.TextUtils;

import com.meltara.zh.sdk.rtc.api.data.callhistory.ICallHistoryInfo;
import com.meltara.zh.sdk.rtc.api.data.callhistory.ICallHistorySetter;
import com.meltara.zh.sdk.rtc.api.data.constant.CallStateType;
import com.meltara.zh.sdk.rtc.api.data.constant.RTCType;

/**
 * One row of call_history_tb: filled by the caller through ICallHistorySetter before insert, read
 * back through ICallHistoryInfo.
 */
public class CallHistoryRecord implements ICallHistoryInfo, ICallHistorySetter {
    /**
     * Row id. It is 0 until the record is inserted or read, then holds the database id, or -1 when
     * insert reported failure.
     */
    long id;
    /**
     * Whether the caller matches the current user. Only the DAO's query sets it, so a record built
     * by hand reads false.
     */
    boolean callout;
    private String callInfo;
    /**
     * Null means no state: insert skips the column and query leaves it null.
     */
    private CallStateType callLastState;
    /**
     * Null is stored as RTCType.NONE's value.
     */
    private RTCType callType;
    private long callerId;
    private boolean videoShow;
    private String meetingId;
    private String peerIds;
    private long meetingStartTime;
    private long meetingEndTime;
    private long meetingJoinedTime;
    private String uiShowName;
    /**
     * Written as 1 or 0, and read back as true only for 1.
     */
    private boolean unRead;
    private String strExtra;
    private int intExtra1;
    private int intExtra2;
    private int intExtra3;
    /**
     * A value of 0 or less tells insert to use the current time.
     */
    private long lastUpdateTime;

    @Override
    public String getCallInfo() {
        return callInfo;
    }

    @Override
    public void setCallInfo(String callInfo) {
        this.callInfo = callInfo;
    }

    @Override
    public CallStateType getCallLastState() {
        return callLastState;
    }

    @Override
    public void setCallLastState(CallStateType callStateType) {
        this.callLastState = callStateType;
    }

    @Override
    public RTCType getCallType() {
        return callType;
    }

    @Override
    public void setCallType(RTCType rtcType) {
        this.callType = rtcType;
    }

    @Override
    public long getCallerId() {
        return callerId;
    }

    @Override
    public void setCallerId(long callerId) {
        this.callerId = callerId;
    }

    /**
     * The call was placed by the user whose history this is.
     */
    @Override
    public boolean isCallout() {
        return callout;
    }

    @Override
    public boolean isVideoShow() {
        return videoShow;
    }

    @Override
    public void setIsVideoShow(boolean isVideoShow) {
        this.videoShow = isVideoShow;
    }

    @Override
    public String getMeetingId() {
        return meetingId;
    }

    @Override
    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    @Override
    public long getId() {
        return id;
    }

    /**
     * The name shown for the call: its UI name, else the peers' ids.
     */
    @Override
    public String getCallName() {
        // An empty or null UI name falls back to peerIds, e.g. "" with peers "12,34" gives
        // "12,34". The result is null when both are null.
        return TextUtils.isEmpty(uiShowName) ? peerIds : uiShowName;
    }

    @Override
    public String getPeerIds() {
        return peerIds;
    }

    @Override
    public void setPeerIds(String peerIds) {
        this.peerIds = peerIds;
    }

    @Override
    public long getMeetingStartTime() {
        return meetingStartTime;
    }

    @Override
    public void setMeetingStartTime(long meetingStartTime) {
        this.meetingStartTime = meetingStartTime;
    }

    @Override
    public long getMeetingEndTime() {
        return meetingEndTime;
    }

    @Override
    public void setMeetingEndTime(long meetingEndTime) {
        this.meetingEndTime = meetingEndTime;
    }

    @Override
    public long getMeetingJoinedTime() {
        return meetingJoinedTime;
    }

    @Override
    public void setMeetingJoinedTime(long meetingJoinedTime) {
        this.meetingJoinedTime = meetingJoinedTime;
    }

    @Override
    public String getUiShowName() {
        return uiShowName;
    }

    @Override
    public void setUiShowName(String uiShowName) {
        this.uiShowName = uiShowName;
    }

    @Override
    public boolean isUnRead() {
        return unRead;
    }

    @Override
    public void setUnRead(boolean unRead) {
        this.unRead = unRead;
    }

    @Override
    public String getmStrExtra() {
        return strExtra;
    }

    @Override
    public void setmStrExtra(String strExtra) {
        this.strExtra = strExtra;
    }

    @Override
    public void setmIntExtra1(int intExtra1) {
        this.intExtra1 = intExtra1;
    }

    @Override
    public void setmIntExtra2(int intExtra2) {
        this.intExtra2 = intExtra2;
    }

    @Override
    public void setmIntExtra3(int intExtra3) {
        this.intExtra3 = intExtra3;
    }

    @Override
    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * Package-private getters that the DAO uses for insert. They cannot implement either
     * interface, since interface methods are public.
     */
    int getIntExtra1() {
        return intExtra1;
    }

    int getIntExtra2() {
        return intExtra2;
    }

    int getIntExtra3() {
        return intExtra3;
    }

    long getLastUpdateTime() {
        return lastUpdateTime;
    }
}
