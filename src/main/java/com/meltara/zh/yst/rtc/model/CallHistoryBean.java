/*
 * Holds one call history entry: group, peer, meeting and message ids, content text, and four
 * boolean flags. Every setter returns this, so calls can be chained. Only the four String getters
 * and the long getPeerId go through JsonAspect.aspectOf().aroundGetValue with a closure and a join
 * point; the boolean accessors read their fields directly. The five join point descriptors are set
 * during static initialization, before any getter can use them.
 */
package com.meltara.zh.yst.rtc.model;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.sdk.baselib.aop.JsonAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

@GetCheck
@Keep
public class CallHistoryBean {
    /**
     * Descriptors 0 to 4 belong to getStrGroupId, getPeerId, getStrContent, getStrMeetingId and
     * getStrCallHistoryMsgId in that order.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;
    private static JoinPoint.StaticPart ajc$tjp_4;
    /**
     * Package-private with defaults: flags start false except bLeftShow, which starts true;
     * strContent starts empty while the id strings start null and peerId starts at 0.
     */
    boolean CanIRecord = false;
    boolean bLeftShow = true;
    boolean bUnread = false;
    boolean bVideoShow = false;
    String strContent = "";
    String strGroupId;
    long peerId;
    String strMeetingId;
    String strCallHistoryMsgId;

    private static void ajc$preClinit() {
        // Registers only the five aspect-routed getters; the boolean accessors get no descriptor.
        Factory factory = new Factory("CallHistoryBean.java", CallHistoryBean.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getStrGroupId", "com.meltara.zh.yst.rtc.model.CallHistoryBean", "", "", "", "java.lang.String"), 38);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getPeerId", "com.meltara.zh.yst.rtc.model.CallHistoryBean", "", "", "", "long"), 47);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getStrContent", "com.meltara.zh.yst.rtc.model.CallHistoryBean", "", "", "", "java.lang.String"), 56);
        ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getStrMeetingId", "com.meltara.zh.yst.rtc.model.CallHistoryBean", "", "", "", "java.lang.String"), 92);
        ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getStrCallHistoryMsgId", "com.meltara.zh.yst.rtc.model.CallHistoryBean", "", "", "", "java.lang.String"), 101);
    }

    static {
        // Runs when the class loads, so every descriptor exists before the first getter call.
        ajc$preClinit();
    }

    /**
     * A direct read, unlike the String getters, which route through the aspect.
     */
    public boolean isCanIRecord() {
        return this.CanIRecord;
    }

    /**
     * Returns this, so new CallHistoryBean().setCanIRecord(true).setPeerId(5) sets both fields in
     * one chain.
     */
    public CallHistoryBean setCanIRecord(boolean canIRecord) {
        this.CanIRecord = canIRecord;
        return this;
    }

    /**
     * The raw field read, with the JoinPoint unused.
     */
    static final String getStrGroupId_aroundBody0(CallHistoryBean ajc$this, JoinPoint joinPoint) {
        return ajc$this.strGroupId;
    }

    public String getStrGroupId() {
        // Returns aroundGetValue's result cast to String, building a new closure and join point
        // each time.
        return (String) JsonAspect.aspectOf().aroundGetValue(new CallHistoryStrGroupIdClosure(new Object[]{this, Factory.makeJP(ajc$tjp_0, this, this)}).linkClosureAndJoinPoint(69648));
    }

    public CallHistoryBean setStrGroupId(String strGroupId) {
        this.strGroupId = strGroupId;
        return this;
    }

    /**
     * Plain long read with no aspect involved.
     */
    static final long getPeerId_aroundBody2(CallHistoryBean ajc$this, JoinPoint joinPoint) {
        return ajc$this.peerId;
    }

    public long getPeerId() {
        // Unboxed by Conversions.longValue, so a null result from the aspect becomes 0 and a
        // Number gives its long value.
        return Conversions.longValue(JsonAspect.aspectOf().aroundGetValue(new CallHistoryPeerIdClosure(new Object[]{this, Factory.makeJP(ajc$tjp_1, this, this)}).linkClosureAndJoinPoint(69648)));
    }

    public CallHistoryBean setPeerId(long peerId) {
        this.peerId = peerId;
        return this;
    }

    static final String getStrContent_aroundBody4(CallHistoryBean ajc$this, JoinPoint joinPoint) {
        return ajc$this.strContent;
    }

    public String getStrContent() {
        // The field starts as an empty string, but the caller receives whatever the aspect
        // returns, cast to String.
        return (String) JsonAspect.aspectOf().aroundGetValue(new CallHistoryStrContentClosure(new Object[]{this, Factory.makeJP(ajc$tjp_2, this, this)}).linkClosureAndJoinPoint(69648));
    }

    public CallHistoryBean setStrContent(String strContent) {
        this.strContent = strContent;
        return this;
    }

    /**
     * Plain boolean read; starts true, unlike the other three flags.
     */
    public boolean isbLeftShow() {
        return this.bLeftShow;
    }

    public CallHistoryBean setbLeftShow(boolean bLeftShow) {
        this.bLeftShow = bLeftShow;
        return this;
    }

    /**
     * Plain read of a flag that starts false.
     */
    public boolean isbUnread() {
        return this.bUnread;
    }

    public CallHistoryBean setbUnread(boolean bUnread) {
        this.bUnread = bUnread;
        return this;
    }

    /**
     * Direct read, not routed through the aspect.
     */
    public boolean isbVideoShow() {
        return this.bVideoShow;
    }

    public CallHistoryBean setbVideoShow(boolean bVideoShow) {
        this.bVideoShow = bVideoShow;
        return this;
    }

    /**
     * Raw field read; null until setStrMeetingId runs.
     */
    static final String getStrMeetingId_aroundBody6(CallHistoryBean ajc$this, JoinPoint joinPoint) {
        return ajc$this.strMeetingId;
    }

    public String getStrMeetingId() {
        // Uses descriptor 3 and casts the aspect's result to String.
        return (String) JsonAspect.aspectOf().aroundGetValue(new CallHistoryStrMeetingIdClosure(new Object[]{this, Factory.makeJP(ajc$tjp_3, this, this)}).linkClosureAndJoinPoint(69648));
    }

    public CallHistoryBean setStrMeetingId(String strMeetingId) {
        this.strMeetingId = strMeetingId;
        return this;
    }

    /**
     * The plain field read, with the JoinPoint ignored.
     */
    static final String getStrCallHistoryMsgId_aroundBody8(CallHistoryBean ajc$this, JoinPoint joinPoint) {
        return ajc$this.strCallHistoryMsgId;
    }

    public String getStrCallHistoryMsgId() {
        // The last routed getter, using descriptor 4; a non-String result throws
        // ClassCastException.
        return (String) JsonAspect.aspectOf().aroundGetValue(new CallHistoryStrMsgIdClosure(new Object[]{this, Factory.makeJP(ajc$tjp_4, this, this)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Chainable like the other setters, returning this.
     */
    public CallHistoryBean setStrCallHistoryMsgId(String strCallHistoryMsgId) {
        this.strCallHistoryMsgId = strCallHistoryMsgId;
        return this;
    }
}
