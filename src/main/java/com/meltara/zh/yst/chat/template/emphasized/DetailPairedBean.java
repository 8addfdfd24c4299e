/*
 * Holds one title/value row read from JSON, each part with its own colour string. All four getters
 * take the same route: they build a JoinPoint from a static part set up in ajc$preClinit, wrap the
 * bean (and for the colour getters the boxed default colour) with that point in a closure, and
 * return what JsonAspect.aroundGetValue gives back. The static aroundBody methods hold the actual
 * logic: the text getters return their fields, and the colour getters turn the stored string into
 * an int via JsonConverter.toColor, falling back to the caller's default.
 */
package com.meltara.zh.yst.chat.template.emphasized;

import android.support.annotation.Keep;
import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.sdk.baselib.aop.JsonAspect;
import com.meltara.zh.sdk.baselib.gson.JsonConverter;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 模板消息中的一行“名称：值”，各带颜色。
 */
@Keep
@GetCheck
public class DetailPairedBean {
    /**
     * One static part per getter in declaration order: tjp_0 getTitle, tjp_1 getTitleColor, tjp_2
     * getValue, tjp_3 getValueColor.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;

    private String title;
    private String titleColor;
    private String value;
    private String valueColor;

    static {
        ajc$preClinit();
    }

    /**
     * The colour getters' signatures list their one int parameter, defaultClr, so each join point
     * records the argument the caller passed.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("DetailPairedBean.java", DetailPairedBean.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getTitle", "com.meltara.zh.yst.chat.template.emphasized.DetailPairedBean", "", "", "", "java.lang.String"), 20);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getTitleColor", "com.meltara.zh.yst.chat.template.emphasized.DetailPairedBean", "int", "defaultClr", "", "int"), 28);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getValue", "com.meltara.zh.yst.chat.template.emphasized.DetailPairedBean", "", "", "", "java.lang.String"), 36);
        ajc$tjp_3 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getValueColor", "com.meltara.zh.yst.chat.template.emphasized.DetailPairedBean", "int", "defaultClr", "", "int"), 44);
    }

    static final String getTitle_aroundBody0(DetailPairedBean bean, JoinPoint point) {
        return bean.title;
    }

    public String getTitle() {
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        return (String) aspect.aroundGetValue(new DetailPairedTitleClosure(os).linkClosureAndJoinPoint(69648));
    }

    /**
     * Passes the stored colour string and the caller's default to JsonConverter.toColor; the title
     * text and its colour are independent fields, so a row can have a title with no colour.
     */
    static final int getTitleColor_aroundBody2(DetailPairedBean bean, int defaultClr, JoinPoint point) {
        return JsonConverter.toColor(bean.titleColor, defaultClr);
    }

    public int getTitleColor(int defaultClr) {
        // The int default is boxed with Conversions.intObject both for the join point's arguments
        // and for the closure's array, since both take Objects.
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, Conversions.intObject(defaultClr));
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, Conversions.intObject(defaultClr), point};
        // The aspect returns an Object; Conversions.intValue unboxes it back to the int colour the
        // caller gets.
        return Conversions.intValue(aspect.aroundGetValue(new DetailPairedTitleColorClosure(os).linkClosureAndJoinPoint(69648)));
    }

    static final String getValue_aroundBody4(DetailPairedBean bean, JoinPoint point) {
        return bean.value;
    }

    public String getValue() {
        JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        return (String) aspect.aroundGetValue(new DetailPairedValueClosure(os).linkClosureAndJoinPoint(69648));
    }

    /**
     * Same conversion as for the title colour, using valueColor and the caller's default.
     */
    static final int getValueColor_aroundBody6(DetailPairedBean bean, int defaultClr, JoinPoint point) {
        return JsonConverter.toColor(bean.valueColor, defaultClr);
    }

    public int getValueColor(int defaultClr) {
        JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this, Conversions.intObject(defaultClr));
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, Conversions.intObject(defaultClr), point};
        return Conversions.intValue(aspect.aroundGetValue(new DetailPairedValueColorClosure(os).linkClosureAndJoinPoint(69648)));
    }
}
