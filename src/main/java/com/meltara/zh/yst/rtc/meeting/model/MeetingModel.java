/*
 * Holds an int status, a des string and one VideoChatBean, with direct setters and with getters
 * that each route the read through JsonAspect's around advice. A getter turns its static
 * descriptor into a join point, wraps itself and that point in a closure, and returns what the
 * advice gives back. The closure reads the field through the matching static read$ method.
 */
package com.meltara.zh.yst.rtc.meeting.model;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.sdk.baselib.aop.JsonAspect;
import com.meltara.zh.yst.rtc.model.VideoChatBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

@Keep
@GetCheck
public class MeetingModel {

    /**
     * ajc$tjp_0 to ajc$tjp_2 serve getDes, getStatus and getConfers in that order, and are filled
     * by ajc$preClinit when the class initializes.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    private static JoinPoint.StaticPart ajc$tjp_1;

    private static JoinPoint.StaticPart ajc$tjp_2;

    private int status;

    private String des;

    /**
     * Holds a single VideoChatBean; setConfers writes it and read$confers returns it for
     * getConfers.
     */
    private VideoChatBean confer;

    static {
        ajc$preClinit();
    }

    // Join point descriptors for the getters, which read their fields through JsonAspect's around advice
    private static void ajc$preClinit() {
        Factory factory = new Factory("MeetingModel.java", MeetingModel.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getDes", "com.meltara.zh.yst.rtc.meeting.model.MeetingModel", "", "", "",
                "java.lang.String"), 16);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getStatus", "com.meltara.zh.yst.rtc.meeting.model.MeetingModel", "", "", "",
                "int"), 24);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getConfers", "com.meltara.zh.yst.rtc.meeting.model.MeetingModel", "", "", "",
                "com.meltara.zh.yst.rtc.model.VideoChatBean"), 32);
    }

    static final String read$des(MeetingModel model, JoinPoint point) {
        return model.des;
    }

    public String getDes() {
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        return (String) aspect.aroundGetValue(new MeetingDesClosure(os).linkClosureAndJoinPoint(69648));
    }

    public void setDes(String des) {
        this.des = des;
    }

    static final int read$status(MeetingModel model, JoinPoint point) {
        return model.status;
    }

    public int getStatus() {
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        // run boxes the int status into an Object for the advice, and intValue unboxes the
        // advice's result here.
        return Conversions.intValue(aspect.aroundGetValue(new MeetingStatusClosure(os).linkClosureAndJoinPoint(69648)));
    }

    public void setStatus(int status) {
        this.status = status;
    }

    static final VideoChatBean read$confers(MeetingModel model, JoinPoint point) {
        return model.confer;
    }

    public VideoChatBean getConfers() {
        JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        // state[0] must be this model and state[1] the join point, matching the casts in
        // MeetingConfersClosure's run.
        Object[] os = {this, point};
        return (VideoChatBean) aspect.aroundGetValue(new MeetingConfersClosure(os).linkClosureAndJoinPoint(69648));
    }

    public void setConfers(VideoChatBean confer) {
        this.confer = confer;
    }
}
