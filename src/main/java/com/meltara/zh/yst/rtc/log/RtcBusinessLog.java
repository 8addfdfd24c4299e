/*
 * Holds one RTC business log entry: event, params object, target, subtype and result. It is filled
 * through chained setters and sent out by write. Each getter wraps this object and a freshly made
 * JoinPoint in a closure and lets JsonAspect.aroundGetValue produce the returned value, while the
 * static _aroundBody methods read the raw fields. The join-point static parts are built once at
 * class load and shared by every instance. write reads the fields directly, so it never goes
 * through the aspect.
 */
package com.meltara.zh.yst.rtc.log;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.sdk.baselib.aop.JsonAspect;
import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@GetCheck
@Keep
public class RtcBusinessLog {

    /**
     * Static join-point descriptors, one per aspect-wrapped getter; assigned only by
     * initJoinPoints and passed to Factory.makeJP on every getter call.
     */
    private static JoinPoint.StaticPart eventIdJoinPoint;
    private static JoinPoint.StaticPart paramsJoinPoint;
    private static JoinPoint.StaticPart targetJoinPoint;
    private static JoinPoint.StaticPart subTypeJoinPoint;
    private static JoinPoint.StaticPart resultsJoinPoint;

    private BusinessEvent eventId;
    private BaseRtcLogParam params;
    private String target;
    private String subType;
    private String results;

    static {
        // Runs when the class loads, before any getter can run; without it the getters would pass
        // null static parts to Factory.makeJP.
        initJoinPoints();
    }

    /**
     * Describes each getter as a method-execution join point whose signature strings give the
     * getter name, declaring class and return type; these strings must be edited whenever a getter
     * is renamed or retyped.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("RtcBusinessLog.java", RtcBusinessLog.class);
        eventIdJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getEventId", "com.meltara.zh.yst.rtc.log.RtcBusinessLog", "", "", "", "com.meltara.zh.sdk.baselib.log.BusinessEvent"), 26);
        paramsJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getParams", "com.meltara.zh.yst.rtc.log.RtcBusinessLog", "", "", "", "com.meltara.zh.yst.rtc.log.BaseRtcLogParam"), 35);
        targetJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getTarget", "com.meltara.zh.yst.rtc.log.RtcBusinessLog", "", "", "", "java.lang.String"), 44);
        subTypeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getSubType", "com.meltara.zh.yst.rtc.log.RtcBusinessLog", "", "", "", "java.lang.String"), 53);
        resultsJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getResults", "com.meltara.zh.yst.rtc.log.RtcBusinessLog", "", "", "", "java.lang.String"), 62);
    }

    /**
     * Raw body of getEventId: returns the field as stored and does not use the join point
     * argument.
     */
    static final BusinessEvent getEventId_aroundBody0(RtcBusinessLog rtcBusinessLog, JoinPoint joinPoint) {
        return rtcBusinessLog.eventId;
    }

    /**
     * Packs this object and a new JoinPoint (this as both this and target) into the closure state,
     * lets JsonAspect.aroundGetValue produce the result, then casts it back; a result of another
     * type would throw ClassCastException.
     */
    public BusinessEvent getEventId() {
        return (BusinessEvent) JsonAspect.aspectOf().aroundGetValue(new GetEventIdClosure(new Object[]{this, Factory.makeJP(eventIdJoinPoint, this, this)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Stores the value as given, null included, and returns this so setters can be chained before
     * write; the other setters follow the same pattern.
     */
    public RtcBusinessLog setEventId(BusinessEvent eventId) {
        this.eventId = eventId;
        return this;
    }

    static final BaseRtcLogParam getParams_aroundBody2(RtcBusinessLog rtcBusinessLog, JoinPoint joinPoint) {
        return rtcBusinessLog.params;
    }

    public BaseRtcLogParam getParams() {
        return (BaseRtcLogParam) JsonAspect.aspectOf().aroundGetValue(new GetParamsClosure(new Object[]{this, Factory.makeJP(paramsJoinPoint, this, this)}).linkClosureAndJoinPoint(69648));
    }

    public RtcBusinessLog setParams(BaseRtcLogParam params) {
        this.params = params;
        return this;
    }

    static final String getTarget_aroundBody4(RtcBusinessLog rtcBusinessLog, JoinPoint joinPoint) {
        return rtcBusinessLog.target;
    }

    public String getTarget() {
        return (String) JsonAspect.aspectOf().aroundGetValue(new GetTargetClosure(new Object[]{this, Factory.makeJP(targetJoinPoint, this, this)}).linkClosureAndJoinPoint(69648));
    }

    public RtcBusinessLog setTarget(String target) {
        this.target = target;
        return this;
    }

    static final String getSubType_aroundBody6(RtcBusinessLog rtcBusinessLog, JoinPoint joinPoint) {
        return rtcBusinessLog.subType;
    }

    public String getSubType() {
        return (String) JsonAspect.aspectOf().aroundGetValue(new GetSubTypeClosure(new Object[]{this, Factory.makeJP(subTypeJoinPoint, this, this)}).linkClosureAndJoinPoint(69648));
    }

    public RtcBusinessLog setSubType(String subType) {
        this.subType = subType;
        return this;
    }

    static final String getResults_aroundBody8(RtcBusinessLog rtcBusinessLog, JoinPoint joinPoint) {
        return rtcBusinessLog.results;
    }

    public String getResults() {
        return (String) JsonAspect.aspectOf().aroundGetValue(new GetResultsClosure(new Object[]{this, Factory.makeJP(resultsJoinPoint, this, this)}).linkClosureAndJoinPoint(69648));
    }

    public RtcBusinessLog setResults(String results) {
        this.results = results;
        return this;
    }

    /**
     * Writes a readable line through ZLog.I, then submits the entry through ZhLog.business with
     * params serialized by GSON.toJson; unset fields show as "null" in the readable line.
     */
    public void write() {
        ZLog.I("eventID =" + this.eventId + " subType =" + this.subType + " target =" + this.target + "  params =" + this.params);
        // Fields are read directly here, not through the getters, so whatever JsonAspect does to
        // getter values has no effect on what is logged.
        ZhLog.business(ZhLog.BizBuilder.create(this.eventId).subType(this.subType).target(this.target).param(GSON.toJson(this.params)).result(this.results));
    }
}
