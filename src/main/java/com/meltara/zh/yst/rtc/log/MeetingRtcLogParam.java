/*
 * Log parameters for a many-to-many meeting. At construction, initLogParam fills the shared fields
 * and cardUrl from MeetingCallHelper and CallState2. getCardUrl reads through JsonAspect in the
 * same way as the base getters.
 */
package com.meltara.zh.yst.rtc.log;

import android.support.annotation.Keep;

import app.rtc.config.CallState2;

import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.sdk.baselib.aop.JsonAspect;
import com.meltara.zh.yst.rtc.meeting.MeetingCallHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * @description : rtc日志 多对多会议参数
 */
@Keep
@GetCheck
public class MeetingRtcLogParam extends BaseRtcLogParam {
    private static JoinPoint.StaticPart getCardUrlPoint;

    private String cardUrl;

    public MeetingRtcLogParam(long uniqueId) {
        super(uniqueId);
    }

    public MeetingRtcLogParam(long duration, long uniqueId) {
        super(duration, uniqueId);
    }

    public String getCardUrl() {
        return (String) JsonAspect.aspectOf().aroundGetValue(new GetCardUrlClosure(new Object[]{this,
                Factory.makeJP(getCardUrlPoint, this, this)}).linkClosureAndJoinPoint(69648));
    }

    static final String readCardUrl(MeetingRtcLogParam __self, JoinPoint tjp) {
        return __self.cardUrl;
    }

    public MeetingRtcLogParam setCardUrl(String cardUrl) {
        this.cardUrl = cardUrl;
        return this;
    }

    @Override // com.meltara.zh.yst.rtc.log.BaseRtcLogParam
    protected BaseRtcLogParam initLogParam() {
        // Reads the current meeting state from MeetingCallHelper and CallState2. This runs from
        // the base constructor, which afterwards overwrites duration and uniqueID with its
        // arguments.
        this.cardUrl = MeetingCallHelper.getSupplierId();
        this.meetingId = MeetingCallHelper.getMeetingId();
        // Always 0 here, equal to MEETING. The zeroed duration and uniqueID below are replaced by
        // the base constructor right after this returns.
        this.meetingtype = 0;
        this.duration = 0;
        this.uniqueID = 0;
        this.calloutType = CallState2.getStatus();
        this.groupCallType = CallState2.getRetryCount();
        this.supplier = MeetingCallHelper.getChannelKey();
        return this;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("MeetingRtcLogParam.java", MeetingRtcLogParam.class);
        // Static part for getCardUrl, created once at class initialization.
        getCardUrlPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getCardUrl",
                "com.meltara.zh.yst.rtc.log.MeetingRtcLogParam", "", "", "", "java.lang.String"), 29);
    }

    static {
        ajc$preClinit();
    }

    /**
     * Returns cardUrl directly, without going through JsonAspect.
     */
    static String getCardUrl_aroundBody0(MeetingRtcLogParam ajc$this, JoinPoint joinPoint) {
        return ajc$this.cardUrl;
    }
}
