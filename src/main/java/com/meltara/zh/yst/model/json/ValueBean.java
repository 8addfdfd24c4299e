/*
 * Holds one styled value parsed from JSON, with nine string attributes: text, color, size, bold,
 * subvalue, scale, subtype, tag and url. Each setter stores its argument directly. Each getter
 * instead builds a JoinPoint from its static descriptor, wraps this bean and that point in a
 * per-field closure, and returns the String that JsonAspect.aroundGetValue gives back; the
 * closure's run calls the matching static aroundBody method, which reads the field. All nine
 * descriptors are created in the static initializer, so they exist before any getter is called.
 */
package com.meltara.zh.yst.model.json;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.sdk.baselib.aop.JsonAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@Keep
@GetCheck
public class ValueBean {

    /**
     * Descriptors indexed 0 to 8 in field order: text, color, size, bold, subvalue, scale,
     * subtype, tag, url. A getter paired with the wrong index would hand the aspect the signature
     * of another getter.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;
    private static JoinPoint.StaticPart ajc$tjp_4;
    private static JoinPoint.StaticPart ajc$tjp_5;
    private static JoinPoint.StaticPart ajc$tjp_6;
    private static JoinPoint.StaticPart ajc$tjp_7;
    private static JoinPoint.StaticPart ajc$tjp_8;
    /**
     * Every attribute, including bold, size and scale, is kept as a String; the class itself does
     * no parsing or conversion of them.
     */
    private String text;
    private String color;
    private String size;
    private String bold;
    private String subvalue;
    private String scale;
    private String subtype;
    private String tag;
    private String url;

    static {
        // Runs during class initialization so the descriptor fields are filled before any getter
        // passes them to Factory.makeJP.
        ajc$preClinit();
    }

    // Join point descriptors for the getters that are routed through JsonAspect
    private static void ajc$preClinit() {
        // Each makeMethodSig call names the getter, its declaring class and its return type, with
        // empty parameter, parameter-name and exception lists.
        Factory factory = new Factory("ValueBean.java", ValueBean.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getText", "com.meltara.zh.yst.model.json.ValueBean", "", "", "",
                "java.lang.String"), 32);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getColor", "com.meltara.zh.yst.model.json.ValueBean", "", "", "",
                "java.lang.String"), 40);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getSize", "com.meltara.zh.yst.model.json.ValueBean", "", "", "",
                "java.lang.String"), 48);
        ajc$tjp_3 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getBold", "com.meltara.zh.yst.model.json.ValueBean", "", "", "",
                "java.lang.String"), 56);
        ajc$tjp_4 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getSubvalue", "com.meltara.zh.yst.model.json.ValueBean", "", "", "",
                "java.lang.String"), 64);
        ajc$tjp_5 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getScale", "com.meltara.zh.yst.model.json.ValueBean", "", "", "",
                "java.lang.String"), 72);
        ajc$tjp_6 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getSubtype", "com.meltara.zh.yst.model.json.ValueBean", "", "", "",
                "java.lang.String"), 80);
        ajc$tjp_7 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getTag", "com.meltara.zh.yst.model.json.ValueBean", "", "", "",
                "java.lang.String"), 88);
        ajc$tjp_8 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getUrl", "com.meltara.zh.yst.model.json.ValueBean", "", "", "",
                "java.lang.String"), 96);
    }

    /**
     * Suffixes run 0, 2, 4 up to 16 across the nine getters; each closure's run names exactly one
     * of them, so renaming one means changing its closure too.
     */
    static final String getText_aroundBody0(ValueBean bean, JoinPoint point) {
        return bean.text;
    }

    public String getText() {
        // A fresh JoinPoint is made on every call, with this bean as both the current and the
        // target object.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        // The array order is fixed: ValueTextClosure reads the bean from slot 0 and the JoinPoint
        // from slot 1.
        Object[] os = {this, point};
        // Returns the aspect's result rather than the field; if that is neither a String nor null,
        // the cast throws ClassCastException.
        return (String) aspect.aroundGetValue(new ValueTextClosure(os).linkClosureAndJoinPoint(69648));
    }

    /**
     * Plain assignment without the aspect, so null and empty strings are stored as given.
     */
    public void setText(String text) {
        this.text = text;
    }

    static final String getColor_aroundBody2(ValueBean bean, JoinPoint point) {
        return bean.color;
    }

    public String getColor() {
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        return (String) aspect.aroundGetValue(new ValueColorClosure(os).linkClosureAndJoinPoint(69648));
    }

    public void setColor(String color) {
        this.color = color;
    }

    static final String getSize_aroundBody4(ValueBean bean, JoinPoint point) {
        return bean.size;
    }

    public String getSize() {
        JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        return (String) aspect.aroundGetValue(new ValueSizeClosure(os).linkClosureAndJoinPoint(69648));
    }

    public void setSize(String size) {
        this.size = size;
    }

    static final String getBold_aroundBody6(ValueBean bean, JoinPoint point) {
        return bean.bold;
    }

    public String getBold() {
        JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        return (String) aspect.aroundGetValue(new ValueBoldClosure(os).linkClosureAndJoinPoint(69648));
    }

    public void setBold(String bold) {
        this.bold = bold;
    }

    static final String getSubvalue_aroundBody8(ValueBean bean, JoinPoint point) {
        return bean.subvalue;
    }

    /**
     * Uses descriptor 4 and ValueSubvalueClosure, which calls getSubvalue_aroundBody8; the three
     * must stay in step.
     */
    public String getSubvalue() {
        JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        return (String) aspect.aroundGetValue(new ValueSubvalueClosure(os).linkClosureAndJoinPoint(69648));
    }

    public void setSubvalue(String subvalue) {
        this.subvalue = subvalue;
    }

    static final String getScale_aroundBody10(ValueBean bean, JoinPoint point) {
        return bean.scale;
    }

    public String getScale() {
        JoinPoint point = Factory.makeJP(ajc$tjp_5, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        return (String) aspect.aroundGetValue(new ValueScaleClosure(os).linkClosureAndJoinPoint(69648));
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    static final String getSubtype_aroundBody12(ValueBean bean, JoinPoint point) {
        return bean.subtype;
    }

    /**
     * Descriptor 6 and getSubtype_aroundBody12 pair with ValueSubtypeClosure for the subtype
     * field.
     */
    public String getSubtype() {
        JoinPoint point = Factory.makeJP(ajc$tjp_6, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        return (String) aspect.aroundGetValue(new ValueSubtypeClosure(os).linkClosureAndJoinPoint(69648));
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    static final String getTag_aroundBody14(ValueBean bean, JoinPoint point) {
        return bean.tag;
    }

    public String getTag() {
        JoinPoint point = Factory.makeJP(ajc$tjp_7, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        return (String) aspect.aroundGetValue(new ValueTagClosure(os).linkClosureAndJoinPoint(69648));
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    static final String getUrl_aroundBody16(ValueBean bean, JoinPoint point) {
        return bean.url;
    }

    /**
     * Like the other eight getters, getUrl goes through JsonAspect; only the closure class and
     * descriptor index differ.
     */
    public String getUrl() {
        JoinPoint point = Factory.makeJP(ajc$tjp_8, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        return (String) aspect.aroundGetValue(new ValueUrlClosure(os).linkClosureAndJoinPoint(69648));
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
