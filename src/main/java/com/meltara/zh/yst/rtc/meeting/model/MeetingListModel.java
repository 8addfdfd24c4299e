/*
 * Holds a des string, a string status and a list of VideoChatBean entries. Setters assign
 * directly, and getters each go through JsonAspect's around advice. Each getter builds a join
 * point from its static descriptor, passes itself and that point to a matching closure, and casts
 * whatever the advice returns. The closures fetch the raw values through the static read$ methods.
 */
package com.meltara.zh.yst.rtc.meeting.model;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.sdk.baselib.aop.JsonAspect;
import com.meltara.zh.yst.rtc.model.VideoChatBean;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * @description 获取会议列表响应体
 */
@Keep
@GetCheck
public class MeetingListModel {

    /**
     * ajc$tjp_0 to ajc$tjp_2 belong to getDes, getStatus and getConfers in that order, and are set
     * once during class initialization.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    private static JoinPoint.StaticPart ajc$tjp_1;

    private static JoinPoint.StaticPart ajc$tjp_2;

    private String des;

    private String status;

    /**
     * Stored as given by setConfers and returned by read$confers as the same reference, so callers
     * share the list rather than a copy. It stays null until set.
     */
    private List<VideoChatBean> confers;

    static {
        ajc$preClinit();
    }

    // Join point descriptors for the getters, which read their fields through JsonAspect's around advice
    private static void ajc$preClinit() {
        Factory factory = new Factory("MeetingListModel.java", MeetingListModel.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getDes", "com.meltara.zh.yst.rtc.meeting.model.MeetingListModel", "", "", "",
                "java.lang.String"), 17);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getStatus", "com.meltara.zh.yst.rtc.meeting.model.MeetingListModel", "", "", "",
                "java.lang.String"), 25);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getConfers", "com.meltara.zh.yst.rtc.meeting.model.MeetingListModel", "", "",
                "", "java.util.List"), 33);
    }

    static final String read$des(MeetingListModel model, JoinPoint point) {
        return model.des;
    }

    public String getDes() {
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        return (String) aspect.aroundGetValue(new MeetingListDesClosure(os).linkClosureAndJoinPoint(69648));
    }

    public void setDes(String des) {
        this.des = des;
    }

    static final String read$status(MeetingListModel model, JoinPoint point) {
        return model.status;
    }

    public String getStatus() {
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        return (String) aspect.aroundGetValue(new MeetingListStatusClosure(os).linkClosureAndJoinPoint(69648));
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the raw List type; getConfers restores the VideoChatBean element type with an
     * unchecked cast of the advice result.
     */
    static final List read$confers(MeetingListModel model, JoinPoint point) {
        return model.confers;
    }

    public List<VideoChatBean> getConfers() {
        JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        // The closure's run expects exactly this order: the model first and the join point second.
        Object[] os = {this, point};
        return (List) aspect.aroundGetValue(new MeetingListConfersClosure(os).linkClosureAndJoinPoint(69648));
    }

    public void setConfers(List<VideoChatBean> confers) {
        this.confers = confers;
    }

}
