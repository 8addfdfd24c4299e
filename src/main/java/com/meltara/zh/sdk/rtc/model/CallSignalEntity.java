/*
 * Holds one call's ids, keys and metadata in mutable fields with plain setters. Seventeen of the
 * getters route their read through JsonAspect.aroundGetValue, using a static part that
 * initJoinPoints builds once. The channel, type and two boolean getters, and the four derived
 * checks at the end, read fields directly instead. The derived checks combine cmdType, type,
 * fromId and anotherPeerId, so they see the raw stored values, nulls and zeros included, never the
 * advice's defaults. No method is synchronized.
 */
package com.meltara.zh.sdk.rtc.model;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.sdk.baselib.aop.JsonAspect;
import com.meltara.zh.sdk.rtc.api.model.CallType;
import com.meltara.zh.sdk.rtc.api.model.Channel;
import com.meltara.zh.sdk.rtc.api.model.CmdType;
import com.meltara.zh.sdk.rtc.api.model.ICallSignalEntity;
import com.meltara.zh.sdk.rtc.api.model.WaterMark;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Signalling state of one call (1:1 or meeting), as the app creates it for an outgoing call
 * (CallManager.createCallSignalEntity) and as CallManagerImpl fills it from received signals.
 * Getters go through JsonAspect, which turns a null into its type's default value.
 */
@Keep
@GetCheck
public class CallSignalEntity implements ICallSignalEntity {
    /**
     * Seventeen static parts, one per routed getter, filled once when the class initialises and
     * shared by all instances.
     */
    private static JoinPoint.StaticPart getOpenIdPart;
    private static JoinPoint.StaticPart getRecordParamsPart;
    private static JoinPoint.StaticPart getBusinessTypePart;
    private static JoinPoint.StaticPart getToIdPart;
    private static JoinPoint.StaticPart getFromIdPart;
    private static JoinPoint.StaticPart getChannelKeyPart;
    private static JoinPoint.StaticPart getWaterMarkPart;
    private static JoinPoint.StaticPart getChatIdPart;
    private static JoinPoint.StaticPart getCmdTypePart;
    private static JoinPoint.StaticPart getGroupIdPart;
    private static JoinPoint.StaticPart getMeetingIdPart;
    private static JoinPoint.StaticPart getAnotherPeerIdPart;
    private static JoinPoint.StaticPart getSendTimePart;
    private static JoinPoint.StaticPart getMeetingTitlePart;
    private static JoinPoint.StaticPart getAppIdPart;
    private static JoinPoint.StaticPart getTokenPart;
    private static JoinPoint.StaticPart getCallerNamePart;

    /**
     * channel and type have no static part, so getChannel and getType return them exactly as
     * stored, null included.
     */
    private Channel channel;
    private CallType type;
    /**
     * Both flags default to false and are read without the advice.
     */
    private boolean needCallHistory;
    private boolean supportRecord;
    private String openId;
    private String recordParams;
    private String businessType;
    /**
     * toId and fromId default to 0. isCallOut compares fromId with anotherPeerId.
     */
    private long toId;
    private long fromId;
    private String channelKey;
    private WaterMark waterMark;
    private long chatId;
    /**
     * cmdType alone decides isMeetingType, and null counts as not a meeting.
     */
    private CmdType cmdType;
    private long groupId;
    private String meetingId;
    /**
     * Compared with fromId in isCallOut. Equal values, both 0 included, mean not call-out.
     */
    private long anotherPeerId;
    private long sendTime;
    private String meetingTitle;
    private String appId;
    private String token;
    private String callerName;

    static {
        // Runs initJoinPoints once at class initialisation, before any getter of any instance can
        // use the parts.
        initJoinPoints();
    }

    /**
     * Each signature names a getter and its return type, so renaming a getter or changing its type
     * means changing its entry here.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("CallSignalEntity.java", CallSignalEntity.class);
        getOpenIdPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getOpenId", "com.meltara.zh.sdk.rtc.model.CallSignalEntity", "", "", "",
                "java.lang.String"), 100);
        getRecordParamsPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getRecordParams", "com.meltara.zh.sdk.rtc.model.CallSignalEntity", "", "", "",
                "java.lang.String"), 108);
        getBusinessTypePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getBusinessType", "com.meltara.zh.sdk.rtc.model.CallSignalEntity", "", "", "",
                "java.lang.String"), 116);
        getToIdPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getToId", "com.meltara.zh.sdk.rtc.model.CallSignalEntity", "", "", "",
                "long"), 124);
        getFromIdPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getFromId", "com.meltara.zh.sdk.rtc.model.CallSignalEntity", "", "", "",
                "long"), 132);
        getChannelKeyPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getChannelKey", "com.meltara.zh.sdk.rtc.model.CallSignalEntity", "", "", "",
                "java.lang.String"), 140);
        getWaterMarkPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getWaterMark", "com.meltara.zh.sdk.rtc.model.CallSignalEntity", "", "", "",
                "com.meltara.zh.sdk.rtc.api.model.WaterMark"), 148);
        getChatIdPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getChatId", "com.meltara.zh.sdk.rtc.model.CallSignalEntity", "", "", "",
                "long"), 156);
        getCmdTypePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getCmdType", "com.meltara.zh.sdk.rtc.model.CallSignalEntity", "", "", "",
                "com.meltara.zh.sdk.rtc.api.model.CmdType"), 164);
        getGroupIdPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getGroupId", "com.meltara.zh.sdk.rtc.model.CallSignalEntity", "", "", "",
                "long"), 172);
        getMeetingIdPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getMeetingId", "com.meltara.zh.sdk.rtc.model.CallSignalEntity", "", "", "",
                "java.lang.String"), 180);
        getAnotherPeerIdPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAnotherPeerId", "com.meltara.zh.sdk.rtc.model.CallSignalEntity", "", "", "",
                "long"), 188);
        getSendTimePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getSendTime", "com.meltara.zh.sdk.rtc.model.CallSignalEntity", "", "", "",
                "long"), 196);
        getMeetingTitlePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getMeetingTitle", "com.meltara.zh.sdk.rtc.model.CallSignalEntity", "", "", "",
                "java.lang.String"), 204);
        getAppIdPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAppId", "com.meltara.zh.sdk.rtc.model.CallSignalEntity", "", "", "",
                "java.lang.String"), 212);
        getTokenPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getToken", "com.meltara.zh.sdk.rtc.model.CallSignalEntity", "", "", "",
                "java.lang.String"), 220);
        getCallerNamePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getCallerName", "com.meltara.zh.sdk.rtc.model.CallSignalEntity", "", "", "",
                "java.lang.String"), 228);
    }

    /**
     * Plain field read with no defaulting, so it may be null.
     */
    static final String getOpenId_aroundBody0(CallSignalEntity __self, JoinPoint tjp) {
        return __self.openId;
    }

    /**
     * Builds a new join point and closure on every call, and casts the advice's result back to
     * String.
     */
    public String getOpenId() {
        return (String) JsonAspect.aspectOf().aroundGetValue(new GetOpenIdClosure(new Object[]{this,
                Factory.makeJP(getOpenIdPart, this, this)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Writes the field directly with no advice. A later getOpenId passes this value through the
     * advice.
     */
    public void setOpenId(String openId) {
        this.openId = openId;
    }

    static final String getRecordParams_aroundBody2(CallSignalEntity __self, JoinPoint tjp) {
        return __self.recordParams;
    }

    /**
     * Follows the same path as getOpenId: a new join point per call, with the result cast to
     * String.
     */
    public String getRecordParams() {
        return (String) JsonAspect.aspectOf().aroundGetValue(new GetRecordParamsClosure(new Object[]{this,
                Factory.makeJP(getRecordParamsPart, this, this)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Stored as given; no parsing of the string happens here.
     */
    public void setRecordParams(String recordParams) {
        this.recordParams = recordParams;
    }

    static final String getBusinessType_aroundBody4(CallSignalEntity __self, JoinPoint tjp) {
        return __self.businessType;
    }

    /**
     * Routed and cast to String like the other text getters.
     */
    public String getBusinessType() {
        return (String) JsonAspect.aspectOf().aroundGetValue(new GetBusinessTypeClosure(new Object[]{this,
                Factory.makeJP(getBusinessTypePart, this, this)}).linkClosureAndJoinPoint(69648));
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    /**
     * Primitive field, so the raw value is 0 rather than null when unset.
     */
    static final long getToId_aroundBody6(CallSignalEntity __self, JoinPoint tjp) {
        return __self.toId;
    }

    /**
     * Conversions.longValue unboxes the advice's Object result back to a long.
     */
    public long getToId() {
        return Conversions.longValue(JsonAspect.aspectOf().aroundGetValue(new GetToIdClosure(new Object[]{this,
                Factory.makeJP(getToIdPart, this, this)}).linkClosureAndJoinPoint(69648)));
    }

    public void setToId(long toId) {
        this.toId = toId;
    }

    static final long getFromId_aroundBody8(CallSignalEntity __self, JoinPoint tjp) {
        return __self.fromId;
    }

    /**
     * isCallOut reads the fromId field itself, not this getter, so the advice never affects that
     * check.
     */
    public long getFromId() {
        return Conversions.longValue(JsonAspect.aspectOf().aroundGetValue(new GetFromIdClosure(new Object[]{this,
                Factory.makeJP(getFromIdPart, this, this)}).linkClosureAndJoinPoint(69648)));
    }

    /**
     * Changing fromId after setAnotherPeerId changes what isCallOut reports.
     */
    public void setFromId(long fromId) {
        this.fromId = fromId;
    }

    static final String getChannelKey_aroundBody10(CallSignalEntity __self, JoinPoint tjp) {
        return __self.channelKey;
    }

    public String getChannelKey() {
        return (String) JsonAspect.aspectOf().aroundGetValue(new GetChannelKeyClosure(new Object[]{this,
                Factory.makeJP(getChannelKeyPart, this, this)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Stored as given, since setters never run through the advice.
     */
    public void setChannelKey(String channelKey) {
        this.channelKey = channelKey;
    }

    static final WaterMark getWaterMark_aroundBody12(CallSignalEntity __self, JoinPoint tjp) {
        return __self.waterMark;
    }

    /**
     * Returns the stored WaterMark object, cast back from the advice's result.
     */
    public WaterMark getWaterMark() {
        return (WaterMark) JsonAspect.aspectOf().aroundGetValue(new GetWaterMarkClosure(new Object[]{this,
                Factory.makeJP(getWaterMarkPart, this, this)}).linkClosureAndJoinPoint(69648));
    }

    public void setWaterMark(WaterMark waterMark) {
        this.waterMark = waterMark;
    }

    static final long getChatId_aroundBody14(CallSignalEntity __self, JoinPoint tjp) {
        return __self.chatId;
    }

    /**
     * Unboxed to a long like the other numeric getters.
     */
    public long getChatId() {
        return Conversions.longValue(JsonAspect.aspectOf().aroundGetValue(new GetChatIdClosure(new Object[]{this,
                Factory.makeJP(getChatIdPart, this, this)}).linkClosureAndJoinPoint(69648)));
    }

    public void setChatId(long chatId) {
        this.chatId = chatId;
    }

    static final CmdType getCmdType_aroundBody16(CallSignalEntity __self, JoinPoint tjp) {
        return __self.cmdType;
    }

    /**
     * isMeetingType does not call this getter; it compares the field directly.
     */
    public CmdType getCmdType() {
        return (CmdType) JsonAspect.aspectOf().aroundGetValue(new GetCmdTypeClosure(new Object[]{this,
                Factory.makeJP(getCmdTypePart, this, this)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Setting VIDEO_MEETING here makes isMeetingType true and both P2P checks false.
     */
    public void setCmdType(CmdType cmdType) {
        this.cmdType = cmdType;
    }

    static final long getGroupId_aroundBody18(CallSignalEntity __self, JoinPoint tjp) {
        return __self.groupId;
    }

    public long getGroupId() {
        return Conversions.longValue(JsonAspect.aspectOf().aroundGetValue(new GetGroupIdClosure(new Object[]{this,
                Factory.makeJP(getGroupIdPart, this, this)}).linkClosureAndJoinPoint(69648)));
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    static final String getMeetingId_aroundBody20(CallSignalEntity __self, JoinPoint tjp) {
        return __self.meetingId;
    }

    public String getMeetingId() {
        return (String) JsonAspect.aspectOf().aroundGetValue(new GetMeetingIdClosure(new Object[]{this,
                Factory.makeJP(getMeetingIdPart, this, this)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Plain assignment. isMeetingType depends on cmdType, not on this id.
     */
    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    static final long getAnotherPeerId_aroundBody22(CallSignalEntity __self, JoinPoint tjp) {
        return __self.anotherPeerId;
    }

    /**
     * Routed like the other long getters, while isCallOut reads the field itself.
     */
    public long getAnotherPeerId() {
        return Conversions.longValue(JsonAspect.aspectOf().aroundGetValue(new GetAnotherPeerIdClosure(new Object[]{this,
                Factory.makeJP(getAnotherPeerIdPart, this, this)}).linkClosureAndJoinPoint(69648)));
    }

    /**
     * Paired with fromId to decide isCallOut, e.g. setting it equal to fromId makes isCallOut
     * false.
     */
    public void setAnotherPeerId(long anotherPeerId) {
        this.anotherPeerId = anotherPeerId;
    }

    static final long getSendTime_aroundBody24(CallSignalEntity __self, JoinPoint tjp) {
        return __self.sendTime;
    }

    public long getSendTime() {
        return Conversions.longValue(JsonAspect.aspectOf().aroundGetValue(new GetSendTimeClosure(new Object[]{this,
                Factory.makeJP(getSendTimePart, this, this)}).linkClosureAndJoinPoint(69648)));
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    static final String getMeetingTitle_aroundBody26(CallSignalEntity __self, JoinPoint tjp) {
        return __self.meetingTitle;
    }

    public String getMeetingTitle() {
        return (String) JsonAspect.aspectOf().aroundGetValue(new GetMeetingTitleClosure(new Object[]{this,
                Factory.makeJP(getMeetingTitlePart, this, this)}).linkClosureAndJoinPoint(69648));
    }

    public void setMeetingTitle(String meetingTitle) {
        this.meetingTitle = meetingTitle;
    }

    static final String getAppId_aroundBody28(CallSignalEntity __self, JoinPoint tjp) {
        return __self.appId;
    }

    public String getAppId() {
        return (String) JsonAspect.aspectOf().aroundGetValue(new GetAppIdClosure(new Object[]{this,
                Factory.makeJP(getAppIdPart, this, this)}).linkClosureAndJoinPoint(69648));
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Raw token read, with nothing transformed before the advice sees it.
     */
    static final String getToken_aroundBody30(CallSignalEntity __self, JoinPoint tjp) {
        return __self.token;
    }

    public String getToken() {
        return (String) JsonAspect.aspectOf().aroundGetValue(new GetTokenClosure(new Object[]{this,
                Factory.makeJP(getTokenPart, this, this)}).linkClosureAndJoinPoint(69648));
    }

    public void setToken(String token) {
        this.token = token;
    }

    static final String getCallerName_aroundBody32(CallSignalEntity __self, JoinPoint tjp) {
        return __self.callerName;
    }

    public String getCallerName() {
        return (String) JsonAspect.aspectOf().aroundGetValue(new GetCallerNameClosure(new Object[]{this,
                Factory.makeJP(getCallerNamePart, this, this)}).linkClosureAndJoinPoint(69648));
    }

    public void setCallerName(String callerName) {
        this.callerName = callerName;
    }

    @Override
    public Channel getChannel() {
        // Direct read with no advice, so an unset channel returns null.
        return channel;
    }

    @Override
    public void setChannel(Channel channel) {
        // Plain assignment, with no advice on the matching getter.
        this.channel = channel;
    }

    @Override
    public CallType getType() {
        // Direct read. isP2PVideo and isP2PVoice read the same field and treat null as neither.
        return type;
    }

    @Override
    public void setType(CallType type) {
        // The value that isP2PVideo and isP2PVoice test; null makes both false.
        this.type = type;
    }

    @Override
    public boolean isNeedCallHistory() {
        // Plain flag that stays false until setNeedCallHistory(true) is called.
        return needCallHistory;
    }

    @Override
    public void setNeedCallHistory(boolean needCallHistory) {
        // Plain flag with no advice on either side.
        this.needCallHistory = needCallHistory;
    }

    @Override
    public boolean isSupportRecord() {
        return supportRecord;
    }

    @Override
    public void setSupportRecord(boolean supportRecord) {
        // Plain assignment that isSupportRecord returns unchanged.
        this.supportRecord = supportRecord;
    }

    /**
     * 是否是多人会议: the signal belongs to a meeting, not to a 1:1 chat.
     */
    @Override
    public boolean isMeetingType() {
        // Reads the field rather than getCmdType, so the advice plays no part, e.g. VIDEO_MEETING
        // gives true, while any other value or null gives false.
        return cmdType == CmdType.VIDEO_MEETING;
    }

    /**
     * The other party is the callee: this side placed the call. A received invite has the caller
     * as the other party.
     */
    @Override
    public boolean isCallOut() {
        // Compares raw fields: anotherPeerId 42 with fromId 42 gives false, 42 with 7 gives true,
        // and a fresh entity with both at 0 gives false.
        return anotherPeerId != fromId;
    }

    @Override
    public boolean isP2PVideo() {
        // True only outside meetings with type VIDEO, e.g. cmdType null with type VIDEO gives
        // true, while cmdType VIDEO_MEETING gives false whatever the type.
        return !isMeetingType() && type == CallType.VIDEO;
    }

    @Override
    public boolean isP2PVoice() {
        // Same test for VOICE. Since type holds one value, this and isP2PVideo are never both
        // true.
        return !isMeetingType() && type == CallType.VOICE;
    }
}
