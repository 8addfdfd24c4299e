/*
 * Holds one tail entry of a template: text, url, icon and a color string. Each getter builds a
 * join point from a static part made at class initialization and passes a closure over the bean to
 * JsonAspect.aroundGetValue, returning that call's result. getColor takes a default int, which it
 * boxes into both the join point and the closure state, and its raw form converts the color string
 * through JsonConverter.toColor. Setters store values directly.
 */
package com.meltara.zh.yst.chat.template.emphasized;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.sdk.baselib.aop.JsonAspect;
import com.meltara.zh.sdk.baselib.gson.JsonConverter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

@Keep
@GetCheck
public class TailBean {
    /**
     * Static parts in getter order: _0 getText, _1 getUrl, _2 getIcon, _3 getColor.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;

    private String text;
    private String url;
    private String icon;
    private String color;

    static {
        // Sets the static parts during class initialization, before any getter can hand one to
        // Factory.makeJP.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("TailBean.java", TailBean.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getText", "com.meltara.zh.yst.chat.template.emphasized.TailBean", "", "", "",
                "java.lang.String"), 30);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getUrl", "com.meltara.zh.yst.chat.template.emphasized.TailBean", "", "", "",
                "java.lang.String"), 38);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getIcon", "com.meltara.zh.yst.chat.template.emphasized.TailBean", "", "", "",
                "java.lang.String"), 46);
        // Unlike the other three, the getColor signature lists one int parameter named def,
        // matching the single argument getColor passes to Factory.makeJP.
        ajc$tjp_3 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getColor", "com.meltara.zh.yst.chat.template.emphasized.TailBean", "int", "def",
                "", "int"), 54);
    }

    /**
     * Raw read that TailTextClosure returns when the advice proceeds; point is not used.
     */
    static final String getText_aroundBody0(TailBean bean, JoinPoint point) {
        return bean.text;
    }

    // Getter value is routed through JsonAspect before being returned.
    public String getText() {
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        return (String) aspect.aroundGetValue(new TailTextClosure(os).linkClosureAndJoinPoint(69648));
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Raw url read for TailUrlClosure; getIcon_aroundBody4 below plays the same part for
     * TailIconClosure.
     */
    static final String getUrl_aroundBody2(TailBean bean, JoinPoint point) {
        return bean.url;
    }

    public String getUrl() {
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        return (String) aspect.aroundGetValue(new TailUrlClosure(os).linkClosureAndJoinPoint(69648));
    }

    public void setUrl(String url) {
        this.url = url;
    }

    static final String getIcon_aroundBody4(TailBean bean, JoinPoint point) {
        return bean.icon;
    }

    public String getIcon() {
        JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        return (String) aspect.aroundGetValue(new TailIconClosure(os).linkClosureAndJoinPoint(69648));
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Passes the stored color string and def to JsonConverter.toColor; how a null or unreadable
     * string is handled is up to that converter.
     */
    static final int getColor_aroundBody6(TailBean bean, int def, JoinPoint point) {
        return JsonConverter.toColor(bean.color, def);
    }

    public int getColor(int def) {
        // def is boxed twice: once as the join point's only argument and once as state index 1,
        // between the bean and the join point.
        JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this, Conversions.intObject(def));
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, Conversions.intObject(def), point};
        // The advice returns an Object that is unboxed to int, so it has to be a boxed integer.
        return Conversions.intValue(aspect.aroundGetValue(new TailColorClosure(os).linkClosureAndJoinPoint(69648)));
    }

    public void setColor(String color) {
        this.color = color;
    }
}
