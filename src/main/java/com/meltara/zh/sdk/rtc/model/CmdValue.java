/*
 * Holds the data part of an RTC command message, with Gson @SerializedName keys mapping snake_case
 * JSON onto the fields. Most getters return their field directly. getInvalidTime and getDeviceType
 * instead go through JsonAspect's around advice, using join-point descriptors built once in the
 * static block, so their result is whatever that advice returns. getChangeInfo turns the free-form
 * changeInfo object back into JSON text, and returns an empty string when there is nothing to
 * convert or no global Gson instance.
 */
package com.meltara.zh.sdk.rtc.model;

import android.support.annotation.Keep;

import app.rtc.support.RtcLog;
import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.sdk.baselib.aop.JsonAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import com.meltara.zh.sdk.baselib.gson.GSON;
import com.google.gson.annotations.SerializedName;

@Keep
@GetCheck
public class CmdValue {
    /**
     * Join-point descriptor for getInvalidTime, created in the static initializer before any
     * instance exists and reused on every call.
     */
    private static JoinPoint.StaticPart getInvalidTimePart;
    private static JoinPoint.StaticPart getDeviceTypePart;

    static {
        // The factory ties both descriptors to this class and source name. Each signature gives
        // the public modifier "1", no parameters and the return type, and must match the real
        // method it describes.
        Factory factory = new Factory("CmdValue.java", CmdValue.class);
        getInvalidTimePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getInvalidTime", "com.meltara.zh.sdk.rtc.model.CmdValue", "", "", "", "long"), 0);
        getDeviceTypePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getDeviceType", "com.meltara.zh.sdk.rtc.model.CmdValue", "", "", "", "java.lang.String"), 0);
    }


    /**
     * 失效时间
     */
    @SerializedName("invalidate_time")
    private long invalidTime;

    /**
     * 会议开始时间
     */
    @SerializedName("start_time")
    private String startTime;

    /**
     * 类型
     */
    private int type;

    /**
     * 被呼叫者id
     */
    @SerializedName("callee_id")
    private String calleeId;

    /**
     * 呼叫者id
     */
    @SerializedName("caller_id")
    private String callerId;

    /**
     * Read only through getDeviceType, which passes the value through JsonAspect instead of
     * returning this field directly.
     */
    @SerializedName("device_type")
    private String deviceType;

    /**
     * 会议号
     */
    @SerializedName("meeting_id")
    private String meetingId;

    /**
     * 会议
     */
    @SerializedName("meeting_name")
    public String meetingTitle;

    /**
     * 发起者姓名
     */
    @SerializedName("caller_name")
    private String callerName;

    private String supplier;

    /**
     * 存储邀请信息
     */
    @SerializedName("invite_data")
    public InviteValue inviteValue;

    /**
     * 存储邀请回执
     */
    @SerializedName("invite_accept_data")
    public InviteAcceptValue inviteAcceptValue;

    /**
     * 变化类型
     */
    @SerializedName("change_type")
    private String changeType;

    /**
     * 群号
     */
    @SerializedName("group_id")
    private String groupId;

    /**
     * 变动者id
     */
    @SerializedName("change_id")
    private String changerId;

    /**
     * 变动信息
     */
    @SerializedName("change_info")
    private Object changeInfo;

    /**
     * Raw read of invalidTime that getInvalidTime reaches through GetInvalidTimeClosure rather
     * than calling it directly; tjp is not used here.
     */
    static final long getInvalidTime_aroundBody0(CmdValue __self, JoinPoint tjp) {
        return __self.invalidTime;
    }

    /**
     * Boxes this and a fresh join point into the closure and lets JsonAspect.aroundGetValue
     * produce the value. Conversions.longValue then unboxes the result, and a new JoinPoint object
     * is made on every call.
     */
    public long getInvalidTime() {
        return Conversions.longValue(JsonAspect.aspectOf().aroundGetValue(new GetInvalidTimeClosure(new Object[]{this,
                Factory.makeJP(getInvalidTimePart, this, this)}).linkClosureAndJoinPoint(69648)));
    }

    public void setInvalidTime(long invalidTime) {
        this.invalidTime = invalidTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCalleeId() {
        return calleeId;
    }

    public void setCalleeId(String calleeId) {
        this.calleeId = calleeId;
    }

    public String getCallerId() {
        return callerId;
    }

    public void setCallerId(String callerId) {
        this.callerId = callerId;
    }

    /**
     * Raw read of deviceType, reached by getDeviceType through GetDeviceTypeClosure.
     */
    static final String getDeviceType_aroundBody10(CmdValue __self, JoinPoint tjp) {
        return __self.deviceType;
    }

    /**
     * Follows the same path as getInvalidTime but casts the advice's result to String, so a
     * non-String result throws ClassCastException here.
     */
    public String getDeviceType() {
        return (String) JsonAspect.aspectOf().aroundGetValue(new GetDeviceTypeClosure(new Object[]{this,
                Factory.makeJP(getDeviceTypePart, this, this)}).linkClosureAndJoinPoint(69648));
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public InviteAcceptValue getInviteAcceptValue() {
        return inviteAcceptValue;
    }

    public void setInviteAcceptValue(InviteAcceptValue inviteAcceptValue) {
        this.inviteAcceptValue = inviteAcceptValue;
    }

    public InviteValue getInviteValue() {
        return inviteValue;
    }

    public void setInviteValue(InviteValue inviteValue) {
        this.inviteValue = inviteValue;
    }

    public String getChangeType() {
        return changeType;
    }

    public void setChangeType(String changeType) {
        this.changeType = changeType;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getMeetingTitle() {
        return meetingTitle;
    }

    public void setMeetingTitle(String meetingTitle) {
        this.meetingTitle = meetingTitle;
    }

    public String getCallerName() {
        return callerName;
    }

    public void setCallerName(String callerName) {
        this.callerName = callerName;
    }

    public String getChangerId() {
        return changerId;
    }

    public void setChangerId(String changerId) {
        this.changerId = changerId;
    }

    /**
     * changeInfo is parsed as a plain Object, so Gson may leave a map, list, string, number or
     * boolean here. This method re-serializes that value so callers always get JSON text.
     */
    public String getChangeInfo() {
        if (changeInfo == null) {
            return "";
        }
        // Without a global Gson instance the info is logged and an empty string returned, which
        // callers cannot tell apart from a null changeInfo.
        if (GSON.global() != null) {
            return GSON.global().toJson(changeInfo);
        } else {
            RtcLog.logInfo("getChangeInfo GSON.global() == null");
            return "";
        }
    }

    public void setChangeInfo(Object changeInfo) {
        this.changeInfo = changeInfo;
    }
}
