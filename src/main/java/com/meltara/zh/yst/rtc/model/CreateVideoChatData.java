/*
 * Carries the inputs for a video chat being created: supplier choice, subject, date, time, device
 * id and a meeting record setting, all held as strings. Each getter wraps this instance and a join
 * point in a closure, sends it to JsonAspect.aspectOf().aroundGetValue and casts the result to
 * String. The setters assign fields directly and return nothing, so they cannot be chained. The
 * six join point descriptors are created once during static initialization.
 */
package com.meltara.zh.yst.rtc.model;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.sdk.baselib.aop.JsonAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@GetCheck
@Keep
public class CreateVideoChatData {
    /**
     * Descriptors 0 to 5 follow the getter order: supplier, subject, date, time, device id, record
     * setting.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;
    private static JoinPoint.StaticPart ajc$tjp_4;
    private static JoinPoint.StaticPart ajc$tjp_5;
    /**
     * Holds the meeting record setting as text rather than a boolean; null until
     * setEnableMeetingRecord runs.
     */
    private String enableMeetingRecord;
    /**
     * Written by setSelectedSupplier and read by getUserSelectedSupplier; the accessor names do
     * not match each other.
     */
    private String mSelectedSupplier;
    private String mStrDeviceId;
    private String mStrVideoChatDate;
    private String mStrVideoChatSubject;
    private String mStrVideoChatTime;

    /**
     * The registered names must match the public getters, such as getUserSelectedSupplier and
     * getmStrVideoChatDate, not the field names.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("CreateVideoChatData.java", CreateVideoChatData.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getUserSelectedSupplier", "com.meltara.zh.yst.rtc.model.CreateVideoChatData", "", "", "", "java.lang.String"), 22);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getStrVideoChatSubject", "com.meltara.zh.yst.rtc.model.CreateVideoChatData", "", "", "", "java.lang.String"), 30);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getmStrVideoChatDate", "com.meltara.zh.yst.rtc.model.CreateVideoChatData", "", "", "", "java.lang.String"), 38);
        ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getmStrVideoChatTime", "com.meltara.zh.yst.rtc.model.CreateVideoChatData", "", "", "", "java.lang.String"), 46);
        ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getmStrDeviceId", "com.meltara.zh.yst.rtc.model.CreateVideoChatData", "", "", "", "java.lang.String"), 54);
        ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getEnableMeetingRecord", "com.meltara.zh.yst.rtc.model.CreateVideoChatData", "", "", "", "java.lang.String"), 62);
    }

    static {
        // Runs at class load so every descriptor exists before any getter passes one to
        // Factory.makeJP.
        ajc$preClinit();
    }

    /**
     * Direct read of mSelectedSupplier; the JoinPoint argument is not used.
     */
    static final String getUserSelectedSupplier_aroundBody0(CreateVideoChatData ajc$this, JoinPoint joinPoint) {
        return ajc$this.mSelectedSupplier;
    }

    public String getUserSelectedSupplier() {
        // Returns the aspect's result, not necessarily mSelectedSupplier, cast to String.
        return (String) JsonAspect.aspectOf().aroundGetValue(new CreateVideoChatUserSupplierClosure(new Object[]{this, Factory.makeJP(ajc$tjp_0, this, this)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Stores into mSelectedSupplier, the field that getUserSelectedSupplier's body reads.
     */
    public void setSelectedSupplier(String selectedSupplier) {
        this.mSelectedSupplier = selectedSupplier;
    }

    /**
     * Raw read of the subject field with no aspect applied.
     */
    static final String getStrVideoChatSubject_aroundBody2(CreateVideoChatData ajc$this, JoinPoint joinPoint) {
        return ajc$this.mStrVideoChatSubject;
    }

    public String getStrVideoChatSubject() {
        // Uses descriptor 1; a new closure and join point are built on each call.
        return (String) JsonAspect.aspectOf().aroundGetValue(new CreateVideoChatSubjectClosure(new Object[]{this, Factory.makeJP(ajc$tjp_1, this, this)}).linkClosureAndJoinPoint(69648));
    }

    public void setStrVideoChatSubject(String strVideoChatSubject) {
        this.mStrVideoChatSubject = strVideoChatSubject;
    }

    /**
     * Plain read of the date string, null until set.
     */
    static final String getmStrVideoChatDate_aroundBody4(CreateVideoChatData ajc$this, JoinPoint joinPoint) {
        return ajc$this.mStrVideoChatDate;
    }

    public String getmStrVideoChatDate() {
        // Casts the aspect's returned value to String, using descriptor 2.
        return (String) JsonAspect.aspectOf().aroundGetValue(new CreateVideoChatDateClosure(new Object[]{this, Factory.makeJP(ajc$tjp_2, this, this)}).linkClosureAndJoinPoint(69648));
    }

    public void setmStrVideoChatDate(String mStrVideoChatDate) {
        this.mStrVideoChatDate = mStrVideoChatDate;
    }

    /**
     * Raw read of the time string.
     */
    static final String getmStrVideoChatTime_aroundBody6(CreateVideoChatData ajc$this, JoinPoint joinPoint) {
        return ajc$this.mStrVideoChatTime;
    }

    public String getmStrVideoChatTime() {
        // Uses descriptor 3, with the result taken from aroundGetValue.
        return (String) JsonAspect.aspectOf().aroundGetValue(new CreateVideoChatTimeClosure(new Object[]{this, Factory.makeJP(ajc$tjp_3, this, this)}).linkClosureAndJoinPoint(69648));
    }

    public void setmStrVideoChatTime(String mStrVideoChatTime) {
        this.mStrVideoChatTime = mStrVideoChatTime;
    }

    /**
     * Plain device id read, with the JoinPoint unused.
     */
    static final String getmStrDeviceId_aroundBody8(CreateVideoChatData ajc$this, JoinPoint joinPoint) {
        return ajc$this.mStrDeviceId;
    }

    public String getmStrDeviceId() {
        // Uses descriptor 4; a non-String result would throw on the cast.
        return (String) JsonAspect.aspectOf().aroundGetValue(new CreateVideoChatDeviceIdClosure(new Object[]{this, Factory.makeJP(ajc$tjp_4, this, this)}).linkClosureAndJoinPoint(69648));
    }

    public void setmStrDeviceId(String mStrDeviceId) {
        this.mStrDeviceId = mStrDeviceId;
    }

    /**
     * Raw read of the record setting string.
     */
    static final String getEnableMeetingRecord_aroundBody10(CreateVideoChatData ajc$this, JoinPoint joinPoint) {
        return ajc$this.enableMeetingRecord;
    }

    public String getEnableMeetingRecord() {
        // The last routed getter, using descriptor 5.
        return (String) JsonAspect.aspectOf().aroundGetValue(new CreateVideoChatEnableRecordClosure(new Object[]{this, Factory.makeJP(ajc$tjp_5, this, this)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Assigns directly and returns void, unlike CallHistoryBean's chainable setters.
     */
    public void setEnableMeetingRecord(String enableMeetingRecord) {
        this.enableMeetingRecord = enableMeetingRecord;
    }
}
