/*
 * Holds an audio/video card message read from JSON: type, icon, title and content, all strings.
 * Each getter routes its read through JsonAspect.aroundGetValue, using a closure over the instance
 * and a fresh join point built from the static part the class initializer prepared for that
 * getter. The direct field read lives in the matching static aroundBody method.
 */
package com.meltara.zh.yst.model;

import android.support.annotation.Keep;
import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.sdk.baselib.aop.JsonAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 音视频卡片消息的内容（JSON）。
 */
@Keep
@GetCheck
public class CustomRtcCardBean {
    /**
     * Indexed 0 to 3 in getter order (type, icon, title, content). They are null until
     * ajc$preClinit runs from the static block.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;

    private String type;
    private String icon;
    private String title;
    private String content;

    static {
        // Must run at class initialization, because every getter passes these static parts to
        // Factory.makeJP.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("CustomRtcCardBean.java", CustomRtcCardBean.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getType", "com.meltara.zh.yst.model.CustomRtcCardBean", "", "", "", "java.lang.String"), 20);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getIcon", "com.meltara.zh.yst.model.CustomRtcCardBean", "", "", "", "java.lang.String"), 28);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getTitle", "com.meltara.zh.yst.model.CustomRtcCardBean", "", "", "", "java.lang.String"), 36);
        ajc$tjp_3 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getContent", "com.meltara.zh.yst.model.CustomRtcCardBean", "", "", "", "java.lang.String"), 44);
    }

    static final String getType_aroundBody0(CustomRtcCardBean bean, JoinPoint point) {
        return bean.type;
    }

    public String getType() {
        // A new join point on every call, with this instance as both the executing object and the
        // target.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        // The slot order, instance then join point, matches the parameters of getType_aroundBody0.
        Object[] os = {this, point};
        return (String) aspect.aroundGetValue(new RtcCardTypeClosure(os).linkClosureAndJoinPoint(69648));
    }

    static final String getIcon_aroundBody2(CustomRtcCardBean bean, JoinPoint point) {
        return bean.icon;
    }

    public String getIcon() {
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        return (String) aspect.aroundGetValue(new RtcCardIconClosure(os).linkClosureAndJoinPoint(69648));
    }

    static final String getTitle_aroundBody4(CustomRtcCardBean bean, JoinPoint point) {
        return bean.title;
    }

    public String getTitle() {
        JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        // Same pattern for the title: the aspect's Object result is cast back to String.
        return (String) aspect.aroundGetValue(new RtcCardTitleClosure(os).linkClosureAndJoinPoint(69648));
    }

    static final String getContent_aroundBody6(CustomRtcCardBean bean, JoinPoint point) {
        return bean.content;
    }

    public String getContent() {
        JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        // The value the caller sees comes from the aspect cast to String, not straight from the
        // content field.
        return (String) aspect.aroundGetValue(new RtcCardContentClosure(os).linkClosureAndJoinPoint(69648));
    }
}
