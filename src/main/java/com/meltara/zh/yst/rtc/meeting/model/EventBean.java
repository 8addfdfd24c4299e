/*
 * Holds an event's type code and an EventInfoBean of name and timestamp. Setters write fields
 * directly, while getters route each read through JsonAspect's around advice. Each getter builds a
 * join point from a static descriptor set at class load, packs itself and that join point into a
 * closure, and returns whatever the advice yields.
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
public class EventBean {

    /**
     * Set once in ajc$preClinit from the static block. getEventType hands it to makeJP, so it must
     * be set before any getter runs.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    private static JoinPoint.StaticPart ajc$tjp_1;

    private int eventType;

    private EventInfoBean eventInfo;

    static {
        ajc$preClinit();
    }

    // Join point descriptors for the getters, which read their fields through JsonAspect's around advice
    private static void ajc$preClinit() {
        Factory factory = new Factory("EventBean.java", EventBean.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getEventType", "com.meltara.zh.yst.rtc.meeting.model.EventBean", "", "", "",
                "int"), 21);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getEventInfo", "com.meltara.zh.yst.rtc.meeting.model.EventBean", "", "", "",
                "com.meltara.zh.yst.rtc.meeting.model.EventBean$EventInfoBean"), 29);
    }

    /**
     * Static field read that EventTypeClosure calls from run. It takes the bean as a parameter so
     * that the separate closure class can reach the private field.
     */
    static final int read$eventType(EventBean bean, JoinPoint point) {
        return bean.eventType;
    }

    public int getEventType() {
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        // Order matters: the closure's run casts state[0] to the bean and state[1] to the
        // JoinPoint, so swapping them would fail with ClassCastException.
        Object[] os = {this, point};
        return Conversions.intValue(aspect.aroundGetValue(new EventTypeClosure(os).linkClosureAndJoinPoint(69648)));
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    static final EventInfoBean read$eventInfo(EventBean bean, JoinPoint point) {
        return bean.eventInfo;
    }

    public EventInfoBean getEventInfo() {
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        return (EventInfoBean) aspect.aroundGetValue(new EventInfoClosure(os).linkClosureAndJoinPoint(69648));
    }

    public void setEventInfo(EventInfoBean eventInfo) {
        this.eventInfo = eventInfo;
    }

    public static class EventInfoBean {

        private String name;

        private long timestamp;

        public EventInfoBean(final String name, final long timestamp) {
            this.name = name;
            this.timestamp = timestamp;
        }
    }
}
