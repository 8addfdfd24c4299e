/*
 * Holds the fields shared by all RTC call log records. Each getter reads its field through
 * JsonAspect.aroundGetValue, using a closure built from this object and a join point made from a
 * static part. The static initializer creates those static parts once per class. Setters return
 * this so calls can chain. Each constructor first calls the subclass's initLogParam to fill fields
 * from the current call state, then overwrites duration and uniqueID with its own arguments.
 */
package com.meltara.zh.yst.rtc.log;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.sdk.baselib.aop.JsonAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * @description : rtc日志参数基类，getter 经 JsonAspect 织入
 */
@Keep
@GetCheck
public abstract class BaseRtcLogParam {
    //类型 p2p
    public static final int P2P = 0x1;
    //类型 多对多
    public static final int MEETING = 0;

    /**
     * One static join-point part per getter, filled once by ajc$preClinit from the static
     * initializer. Each getter passes its own part to Factory.makeJP on every call.
     */
    private static JoinPoint.StaticPart getMeetingIdPoint;
    private static JoinPoint.StaticPart getMeetingtypePoint;
    private static JoinPoint.StaticPart getSupplierPoint;
    private static JoinPoint.StaticPart getDurationPoint;
    private static JoinPoint.StaticPart getUniqueIDPoint;
    private static JoinPoint.StaticPart getCalloutTypePoint;
    private static JoinPoint.StaticPart getGroupCallTypePoint;
    private static JoinPoint.StaticPart getCodePoint;
    private static JoinPoint.StaticPart getErrorMessagePoint;

    /**
     * 会议id
     */
    protected String meetingId;
    /**
     * 会议类型 0 会议 1 p2p
     */
    protected long meetingtype;
    /**
     * 云厂商 Agora 为 SW，其余为 JF
     */
    protected String supplier;
    /**
     * 时长
     */
    protected long duration;
    /**
     * 唯一标识
     */
    protected long uniqueID;
    /**
     * 呼出类型
     */
    protected long calloutType;
    /**
     * 群呼类型
     */
    protected long groupCallType;
    /**
     * 状态码
     */
    protected int code;
    /**
     * 错误信息
     */
    protected String errorMessage;

    /**
     * Builds a fresh join point for this call and wraps it with this in a closure.
     * JsonAspect.aroundGetValue then produces the value. Its Object result is cast to String, so
     * the aspect must return a String or null here.
     */
    public String getMeetingId() {
        return (String) JsonAspect.aspectOf().aroundGetValue(new GetMeetingIdClosure(new Object[]{this,
                Factory.makeJP(getMeetingIdPoint, this, this)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Returns the field directly, without passing through JsonAspect.
     */
    static final String readMeetingId(BaseRtcLogParam __self, JoinPoint tjp) {
        return __self.meetingId;
    }

    /**
     * The declared return type is BaseRtcLogParam, so chaining a subclass-only setter after this
     * one needs a cast.
     */
    public BaseRtcLogParam setMeetingId(String meetingId) {
        this.meetingId = meetingId;
        return this;
    }

    /**
     * Same path as getMeetingId, but the aspect's Object result becomes a primitive long through
     * Conversions.longValue.
     */
    public long getMeetingtype() {
        return Conversions.longValue(JsonAspect.aspectOf().aroundGetValue(new GetMeetingTypeClosure(new Object[]{this,
                Factory.makeJP(getMeetingtypePoint, this, this)}).linkClosureAndJoinPoint(69648)));
    }

    static final long readMeetingtype(BaseRtcLogParam __self, JoinPoint tjp) {
        return __self.meetingtype;
    }

    public BaseRtcLogParam setMeetingtype(long meetingtype) {
        this.meetingtype = meetingtype;
        return this;
    }

    public String getSupplier() {
        return (String) JsonAspect.aspectOf().aroundGetValue(new GetSupplierClosure(new Object[]{this,
                Factory.makeJP(getSupplierPoint, this, this)}).linkClosureAndJoinPoint(69648));
    }

    static final String readSupplier(BaseRtcLogParam __self, JoinPoint tjp) {
        return __self.supplier;
    }

    public BaseRtcLogParam setSupplier(String supplier) {
        this.supplier = supplier;
        return this;
    }

    public long getDuration() {
        return Conversions.longValue(JsonAspect.aspectOf().aroundGetValue(new GetDurationClosure(new Object[]{this,
                Factory.makeJP(getDurationPoint, this, this)}).linkClosureAndJoinPoint(69648)));
    }

    static final long readDuration(BaseRtcLogParam __self, JoinPoint tjp) {
        return __self.duration;
    }

    public BaseRtcLogParam setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public long getUniqueID() {
        return Conversions.longValue(JsonAspect.aspectOf().aroundGetValue(new GetUniqueIdClosure(new Object[]{this,
                Factory.makeJP(getUniqueIDPoint, this, this)}).linkClosureAndJoinPoint(69648)));
    }

    static final long readUniqueID(BaseRtcLogParam __self, JoinPoint tjp) {
        return __self.uniqueID;
    }

    public BaseRtcLogParam setUniqueID(long uniqueID) {
        this.uniqueID = uniqueID;
        return this;
    }

    public long getCalloutType() {
        return Conversions.longValue(JsonAspect.aspectOf().aroundGetValue(new GetCalloutTypeClosure(new Object[]{this,
                Factory.makeJP(getCalloutTypePoint, this, this)}).linkClosureAndJoinPoint(69648)));
    }

    static final long readCalloutType(BaseRtcLogParam __self, JoinPoint tjp) {
        return __self.calloutType;
    }

    public BaseRtcLogParam setCalloutType(long calloutType) {
        this.calloutType = calloutType;
        return this;
    }

    public long getGroupCallType() {
        return Conversions.longValue(JsonAspect.aspectOf().aroundGetValue(new GetGroupCallTypeClosure(new Object[]{this,
                Factory.makeJP(getGroupCallTypePoint, this, this)}).linkClosureAndJoinPoint(69648)));
    }

    static final long readGroupCallType(BaseRtcLogParam __self, JoinPoint tjp) {
        return __self.groupCallType;
    }

    public BaseRtcLogParam setGroupCallType(long groupCallType) {
        this.groupCallType = groupCallType;
        return this;
    }

    /**
     * Unwrapped with Conversions.intValue, because code is an int rather than a long.
     */
    public int getCode() {
        return Conversions.intValue(JsonAspect.aspectOf().aroundGetValue(new GetCodeClosure(new Object[]{this,
                Factory.makeJP(getCodePoint, this, this)}).linkClosureAndJoinPoint(69648)));
    }

    static final int readCode(BaseRtcLogParam __self, JoinPoint tjp) {
        return __self.code;
    }

    public BaseRtcLogParam setCode(int code) {
        this.code = code;
        return this;
    }

    public String getErrorMessage() {
        return (String) JsonAspect.aspectOf().aroundGetValue(new GetErrorMessageClosure(new Object[]{this,
                Factory.makeJP(getErrorMessagePoint, this, this)}).linkClosureAndJoinPoint(69648));
    }

    static final String readErrorMessage(BaseRtcLogParam __self, JoinPoint tjp) {
        return __self.errorMessage;
    }

    public BaseRtcLogParam setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }

    /**
     * initLogParam runs first and may zero uniqueID, so assigning afterwards keeps the argument.
     * initLogParam runs inside this constructor, before subclass field initializers. A field
     * initializer added to a subclass would therefore overwrite what initLogParam set.
     */
    public BaseRtcLogParam(long uniqueID) {
        initLogParam();
        this.uniqueID = uniqueID;
    }

    /**
     * Fills fields from the current call state. It is called from the constructors before any
     * subclass constructor body runs, so it must not depend on work done there. The constructors
     * ignore the returned value.
     */
    protected abstract BaseRtcLogParam initLogParam();

    /**
     * Example: new P2pRtcLogParam(3000, 42). initLogParam sets duration and uniqueID to 0, then
     * these lines set them to 3000 and 42.
     */
    public BaseRtcLogParam(long duration, long uniqueID) {
        initLogParam();
        this.duration = duration;
        this.uniqueID = uniqueID;
    }

    /**
     * Creates one static part per getter, each describing the execution of that getter with its
     * name, declaring class and return type.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("BaseRtcLogParam.java", BaseRtcLogParam.class);
        getMeetingIdPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getMeetingId",
                "com.meltara.zh.yst.rtc.log.BaseRtcLogParam", "", "", "", "java.lang.String"), 38);
        getMeetingtypePoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getMeetingtype",
                "com.meltara.zh.yst.rtc.log.BaseRtcLogParam", "", "", "", "long"), 47);
        getSupplierPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getSupplier",
                "com.meltara.zh.yst.rtc.log.BaseRtcLogParam", "", "", "", "java.lang.String"), 56);
        getDurationPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getDuration",
                "com.meltara.zh.yst.rtc.log.BaseRtcLogParam", "", "", "", "long"), 65);
        getUniqueIDPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getUniqueID",
                "com.meltara.zh.yst.rtc.log.BaseRtcLogParam", "", "", "", "long"), 74);
        getCalloutTypePoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getCalloutType",
                "com.meltara.zh.yst.rtc.log.BaseRtcLogParam", "", "", "", "long"), 83);
        getGroupCallTypePoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getGroupCallType",
                "com.meltara.zh.yst.rtc.log.BaseRtcLogParam", "", "", "", "long"), 92);
        getCodePoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getCode",
                "com.meltara.zh.yst.rtc.log.BaseRtcLogParam", "", "", "", "int"), 101);
        getErrorMessagePoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getErrorMessage",
                "com.meltara.zh.yst.rtc.log.BaseRtcLogParam", "", "", "", "java.lang.String"), 110);
    }

    static {
        // Runs at class initialization, so every static part exists before the first getter call.
        ajc$preClinit();
    }

    /**
     * Each _aroundBody method returns its field directly, like the readX methods, without going
     * through JsonAspect.
     */
    static long getCalloutType_aroundBody10(BaseRtcLogParam ajc$this, JoinPoint joinPoint) {
        return ajc$this.calloutType;
    }

    static int getCode_aroundBody14(BaseRtcLogParam ajc$this, JoinPoint joinPoint) {
        return ajc$this.code;
    }

    static long getDuration_aroundBody6(BaseRtcLogParam ajc$this, JoinPoint joinPoint) {
        return ajc$this.duration;
    }

    static String getErrorMessage_aroundBody16(BaseRtcLogParam ajc$this, JoinPoint joinPoint) {
        return ajc$this.errorMessage;
    }

    static long getGroupCallType_aroundBody12(BaseRtcLogParam ajc$this, JoinPoint joinPoint) {
        return ajc$this.groupCallType;
    }

    static String getMeetingId_aroundBody0(BaseRtcLogParam ajc$this, JoinPoint joinPoint) {
        return ajc$this.meetingId;
    }

    static long getMeetingtype_aroundBody2(BaseRtcLogParam ajc$this, JoinPoint joinPoint) {
        return ajc$this.meetingtype;
    }

    static String getSupplier_aroundBody4(BaseRtcLogParam ajc$this, JoinPoint joinPoint) {
        return ajc$this.supplier;
    }

    static long getUniqueID_aroundBody8(BaseRtcLogParam ajc$this, JoinPoint joinPoint) {
        return ajc$this.uniqueID;
    }
}
