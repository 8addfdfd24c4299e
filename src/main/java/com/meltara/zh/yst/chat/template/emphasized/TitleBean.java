/*
 * Holds a title's text, alignment and color string for a template. As in TailBean, every getter
 * makes a join point from a static part built at class initialization and returns what
 * JsonAspect.aroundGetValue gives for a closure over this bean, while setters store values
 * directly.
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
public class TitleBean {
    /**
     * Static parts: _0 getText, _1 getAlign, _2 getColor with its int parameter defaultClr.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;

    private String text;
    private String align;
    private String color;

    static {
        // Fills the three static parts when the class initializes, so no getter meets a null part.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("TitleBean.java", TitleBean.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getText", "com.meltara.zh.yst.chat.template.emphasized.TitleBean", "", "", "",
                "java.lang.String"), 28);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAlign", "com.meltara.zh.yst.chat.template.emphasized.TitleBean", "", "", "",
                "java.lang.String"), 36);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getColor", "com.meltara.zh.yst.chat.template.emphasized.TitleBean", "int",
                "defaultClr", "", "int"), 44);
    }

    /**
     * Raw read that TitleTextClosure returns if the advice proceeds; point is not used.
     */
    static final String getText_aroundBody0(TitleBean bean, JoinPoint point) {
        return bean.text;
    }

    // Getter value is routed through JsonAspect before being returned.
    public String getText() {
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        return (String) aspect.aroundGetValue(new TitleTextClosure(os).linkClosureAndJoinPoint(69648));
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Raw align read reached through TitleAlignClosure.
     */
    static final String getAlign_aroundBody2(TitleBean bean, JoinPoint point) {
        return bean.align;
    }

    public String getAlign() {
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        return (String) aspect.aroundGetValue(new TitleAlignClosure(os).linkClosureAndJoinPoint(69648));
    }

    public void setAlign(String align) {
        this.align = align;
    }

    /**
     * Hands the stored color string and defaultClr to JsonConverter.toColor and returns its int.
     */
    static final int getColor_aroundBody4(TitleBean bean, int defaultClr, JoinPoint point) {
        return JsonConverter.toColor(bean.color, defaultClr);
    }

    public int getColor(int defaultClr) {
        // The join point carries defaultClr, boxed, as its single argument.
        JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this, Conversions.intObject(defaultClr));
        JsonAspect aspect = JsonAspect.aspectOf();
        // State order bean, boxed defaultClr, join point is the layout TitleColorClosure is built
        // with.
        Object[] os = {this, Conversions.intObject(defaultClr), point};
        // The advice result is unboxed back to int, so it has to be a boxed integer.
        return Conversions.intValue(aspect.aroundGetValue(new TitleColorClosure(os).linkClosureAndJoinPoint(69648)));
    }

    public void setColor(String color) {
        this.color = color;
    }
}
