/*
 * Holds an int status, a des string and a conferId, with plain setters and with getters that each
 * pass through JsonAspect's around advice. A getter builds a join point from its static
 * descriptor, wraps itself and that point in a matching closure, and returns the advice's result.
 * If the advice proceeds, the closure reads the field back through the static read$ method.
 */
package com.meltara.zh.yst.rtc.meeting.model;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.sdk.baselib.aop.JsonAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

@Keep
@GetCheck
public class MeetingCreateResModel {

    /**
     * Descriptors ajc$tjp_0 to ajc$tjp_2 pair with getStatus, getDes and getConferId in that
     * order. Each getter must use its own, or the join point names the wrong method.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    private static JoinPoint.StaticPart ajc$tjp_1;

    private static JoinPoint.StaticPart ajc$tjp_2;

    private int status;

    private String des;

    private String conferId;

    static {
        // Runs at class initialization, so the descriptors are filled before any instance exists
        // or any getter calls makeJP.
        ajc$preClinit();
    }

    // Join point descriptors for the getters, which read their fields through JsonAspect's around advice
    private static void ajc$preClinit() {
        Factory factory = new Factory("MeetingCreateResModel.java", MeetingCreateResModel.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getStatus", "com.meltara.zh.yst.rtc.meeting.model.MeetingCreateResModel", "",
                "", "", "int"), 15);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getDes", "com.meltara.zh.yst.rtc.meeting.model.MeetingCreateResModel", "", "",
                "", "java.lang.String"), 23);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getConferId", "com.meltara.zh.yst.rtc.meeting.model.MeetingCreateResModel", "",
                "", "", "java.lang.String"), 31);
    }

    /**
     * Package-private static reader used by MeetingCreateResStatusClosure; it returns the raw
     * field and ignores the join point.
     */
    static final int read$status(MeetingCreateResModel model, JoinPoint point) {
        return model.status;
    }

    public int getStatus() {
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        // The advice result comes back as an Object. The closure boxed the int, and intValue turns
        // it back into the int this getter returns.
        return Conversions.intValue(
                aspect.aroundGetValue(new MeetingCreateResStatusClosure(os).linkClosureAndJoinPoint(69648)));
    }

    public void setStatus(int status) {
        this.status = status;
    }

    static final String read$des(MeetingCreateResModel model, JoinPoint point) {
        return model.des;
    }

    public String getDes() {
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        return (String) aspect.aroundGetValue(new MeetingCreateResDesClosure(os).linkClosureAndJoinPoint(69648));
    }

    public void setDes(String des) {
        this.des = des;
    }

    static final String read$conferId(MeetingCreateResModel model, JoinPoint point) {
        return model.conferId;
    }

    public String getConferId() {
        JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        return (String) aspect.aroundGetValue(new MeetingCreateResConferIdClosure(os).linkClosureAndJoinPoint(69648));
    }

    public void setConferId(String conferId) {
        this.conferId = conferId;
    }
}
