/*
 * Log parameters for a one-to-one call. At construction, initLogParam reads the current call
 * signal from RtcSession. Only when a signal exists does it fill the shared fields plus the
 * caller, callee, recording and sysId data, with DisplayParams supplying sysId, groupCallType and
 * calloutType. Getters read through JsonAspect using one static part each, built by the static
 * initializer. Every setter returns this for chaining except setRecordCode.
 */
package com.meltara.zh.yst.rtc.log;

import android.support.annotation.Keep;

import app.rtc.config.DisplayParams;

import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.sdk.baselib.aop.JsonAspect;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.rtc.api.model.Channel;
import com.meltara.zh.sdk.rtc.api.model.ICallSignalEntity;
import com.meltara.zh.yst.rtc.RtcSession;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * @description : rtc日志参数 p2p
 */
@Keep
@GetCheck
public class P2pRtcLogParam extends BaseRtcLogParam {
    /**
     * One static part per getter of this class, filled once by ajc$preClinit.
     */
    private static JoinPoint.StaticPart getRecordCodePoint;
    private static JoinPoint.StaticPart getCallerIdPoint;
    private static JoinPoint.StaticPart getCalleeIdPoint;
    private static JoinPoint.StaticPart getSignalPoint;
    private static JoinPoint.StaticPart getIsCallWithRecordPoint;
    private static JoinPoint.StaticPart getRecordTimePoint;
    private static JoinPoint.StaticPart getSysIdPoint;

    //主叫ID
    private long callerId;
    //被叫ID
    private long calleeId;
    /**
     * initLogParam sets this to an empty string when a call signal exists. Otherwise it stays null
     * until setSignal is called.
     */
    private String signal;
    //是否带录制 YES/NO
    private String isCallWithRecord;
    //录制时长
    private long recordTime;
    //录制状态码
    private long recordCode;
    /**
     * Copied from DisplayParams.label during initLogParam.
     */
    private String sysId;

    /**
     * The aspect's Object result is unboxed with Conversions.longValue.
     */
    public long getRecordCode() {
        return Conversions.longValue(JsonAspect.aspectOf().aroundGetValue(new GetRecordCodeClosure(new Object[]{this,
                Factory.makeJP(getRecordCodePoint, this, this)}).linkClosureAndJoinPoint(69648)));
    }

    static final long readRecordCode(P2pRtcLogParam __self, JoinPoint tjp) {
        return __self.recordCode;
    }

    /**
     * Returns void, unlike the other setters, so it cannot be followed by further chained calls.
     */
    public void setRecordCode(long recordCode) {
        this.recordCode = recordCode;
    }

    /**
     * Delegates to the base constructor, which calls initLogParam below before storing uniqueId.
     */
    public P2pRtcLogParam(long uniqueId) {
        super(uniqueId);
    }

    public P2pRtcLogParam(long duration, long uniqueId) {
        super(duration, uniqueId);
    }

    public long getCallerId() {
        return Conversions.longValue(JsonAspect.aspectOf().aroundGetValue(new GetCallerIdClosure(new Object[]{this,
                Factory.makeJP(getCallerIdPoint, this, this)}).linkClosureAndJoinPoint(69648)));
    }

    static final long readCallerId(P2pRtcLogParam __self, JoinPoint tjp) {
        return __self.callerId;
    }

    public P2pRtcLogParam setCallerId(long callerId) {
        this.callerId = callerId;
        return this;
    }

    public long getCalleeId() {
        return Conversions.longValue(JsonAspect.aspectOf().aroundGetValue(new GetCalleeIdClosure(new Object[]{this,
                Factory.makeJP(getCalleeIdPoint, this, this)}).linkClosureAndJoinPoint(69648)));
    }

    static final long readCalleeId(P2pRtcLogParam __self, JoinPoint tjp) {
        return __self.calleeId;
    }

    public P2pRtcLogParam setCalleeId(long calleeId) {
        this.calleeId = calleeId;
        return this;
    }

    public String getSignal() {
        return (String) JsonAspect.aspectOf().aroundGetValue(new GetSignalClosure(new Object[]{this,
                Factory.makeJP(getSignalPoint, this, this)}).linkClosureAndJoinPoint(69648));
    }

    static final String readSignal(P2pRtcLogParam __self, JoinPoint tjp) {
        return __self.signal;
    }

    public P2pRtcLogParam setSignal(String signal) {
        this.signal = signal;
        return this;
    }

    /**
     * After initLogParam with a signal present, the field holds YES or NO. Without a signal it
     * holds null unless set later.
     */
    public String getIsCallWithRecord() {
        return (String) JsonAspect.aspectOf().aroundGetValue(new IsCallWithRecordClosure(new Object[]{this,
                Factory.makeJP(getIsCallWithRecordPoint, this, this)}).linkClosureAndJoinPoint(69648));
    }

    static final String readIsCallWithRecord(P2pRtcLogParam __self, JoinPoint tjp) {
        return __self.isCallWithRecord;
    }

    public P2pRtcLogParam setIsCallWithRecord(String isCallWithRecord) {
        this.isCallWithRecord = isCallWithRecord;
        return this;
    }

    public long getRecordTime() {
        return Conversions.longValue(JsonAspect.aspectOf().aroundGetValue(new GetRecordTimeClosure(new Object[]{this,
                Factory.makeJP(getRecordTimePoint, this, this)}).linkClosureAndJoinPoint(69648)));
    }

    static final long readRecordTime(P2pRtcLogParam __self, JoinPoint tjp) {
        return __self.recordTime;
    }

    public P2pRtcLogParam setRecordTime(long recordTime) {
        this.recordTime = recordTime;
        return this;
    }

    public String getSysId() {
        return (String) JsonAspect.aspectOf().aroundGetValue(new GetSysIdClosure(new Object[]{this,
                Factory.makeJP(getSysIdPoint, this, this)}).linkClosureAndJoinPoint(69648));
    }

    static final String readSysId(P2pRtcLogParam __self, JoinPoint tjp) {
        return __self.sysId;
    }

    public P2pRtcLogParam setSysId(String sysId) {
        this.sysId = sysId;
        return this;
    }

    @Override // com.meltara.zh.yst.rtc.log.BaseRtcLogParam
    protected BaseRtcLogParam initLogParam() {
        // Reads the signal once. If it is null, every field keeps its default (null strings, 0
        // numbers), and meetingtype stays 0, the same value as MEETING.
        ICallSignalEntity callSignal = RtcSession.getCallSignal();
        // The signal is concatenated into the message, so a null signal is logged as the text
        // null.
        ZLog.I("uniqueID", "uniqueID" + callSignal);
        if (callSignal != null) {
            this.meetingId = callSignal.getMeetingId();
            // 1 matches BaseRtcLogParam.P2P.
            this.meetingtype = 1;
            // A null channel gives an empty supplier. Channel.AGORA gives SW, and any other
            // non-null channel gives JF.
            if (callSignal.getChannel() != null) {
                this.supplier = callSignal.getChannel() == Channel.AGORA ? "SW" : "JF";
            } else {
                this.supplier = "";
            }
            this.callerId = callSignal.getFromId();
            this.calleeId = callSignal.getToId();
            // isSupportRecord true gives YES, false gives NO.
            this.isCallWithRecord = callSignal.isSupportRecord() ? "YES" : "NO";
            this.sysId = DisplayParams.label;
            this.groupCallType = DisplayParams.height;
            this.calloutType = DisplayParams.width;
            this.signal = "";
            // duration and uniqueID are zeroed here, but the base constructor sets them from its
            // arguments right after initLogParam returns. recordTime and recordCode stay 0 until
            // their setters run.
            this.duration = 0;
            this.uniqueID = 0;
            this.recordTime = 0;
            this.recordCode = 0;
        }
        return this;
    }

    /**
     * Builds the static part for each of the seven getters, once at class initialization.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("P2pRtcLogParam.java", P2pRtcLogParam.class);
        getRecordCodePoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getRecordCode",
                "com.meltara.zh.yst.rtc.log.P2pRtcLogParam", "", "", "", "long"), 31);
        getCallerIdPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getCallerId",
                "com.meltara.zh.yst.rtc.log.P2pRtcLogParam", "", "", "", "long"), 47);
        getCalleeIdPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getCalleeId",
                "com.meltara.zh.yst.rtc.log.P2pRtcLogParam", "", "", "", "long"), 56);
        getSignalPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getSignal",
                "com.meltara.zh.yst.rtc.log.P2pRtcLogParam", "", "", "", "java.lang.String"), 65);
        getIsCallWithRecordPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getIsCallWithRecord",
                "com.meltara.zh.yst.rtc.log.P2pRtcLogParam", "", "", "", "java.lang.String"), 74);
        getRecordTimePoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getRecordTime",
                "com.meltara.zh.yst.rtc.log.P2pRtcLogParam", "", "", "", "long"), 83);
        getSysIdPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getSysId"
                , "com.meltara.zh.yst.rtc.log.P2pRtcLogParam", "", "", "", "java.lang.String"), 92);
    }

    static {
        ajc$preClinit();
    }

    /**
     * These methods return their fields directly, without going through JsonAspect.
     */
    static long getCalleeId_aroundBody4(P2pRtcLogParam ajc$this, JoinPoint joinPoint) {
        return ajc$this.calleeId;
    }

    static long getCallerId_aroundBody2(P2pRtcLogParam ajc$this, JoinPoint joinPoint) {
        return ajc$this.callerId;
    }

    static String getIsCallWithRecord_aroundBody8(P2pRtcLogParam ajc$this, JoinPoint joinPoint) {
        return ajc$this.isCallWithRecord;
    }

    static long getRecordCode_aroundBody0(P2pRtcLogParam ajc$this, JoinPoint joinPoint) {
        return ajc$this.recordCode;
    }

    static long getRecordTime_aroundBody10(P2pRtcLogParam ajc$this, JoinPoint joinPoint) {
        return ajc$this.recordTime;
    }

    static String getSignal_aroundBody6(P2pRtcLogParam ajc$this, JoinPoint joinPoint) {
        return ajc$this.signal;
    }

    static String getSysId_aroundBody12(P2pRtcLogParam ajc$this, JoinPoint joinPoint) {
        return ajc$this.sysId;
    }
}
