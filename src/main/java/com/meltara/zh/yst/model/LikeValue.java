/*
 * Holds one like item made of a subtype, a subvalue and a tag. copy fills it from a parsed
 * ValueBean, and isValid then filters out items missing either subtype or subvalue. Reads go
 * through JsonAspect.aroundGetValue using join points created in the static initializer.
 */
package com.meltara.zh.yst.model;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.sdk.baselib.aop.JsonAspect;
import com.meltara.zh.yst.commutil.SystemUtils2;
import com.meltara.zh.yst.model.json.ValueBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@Keep
@GetCheck
public class LikeValue {
    /**
     * These are shared static parts, one per getter, assigned once in initJoinPoints.
     */
    private static JoinPoint.StaticPart subtypePoint;
    private static JoinPoint.StaticPart subvaluePoint;
    private static JoinPoint.StaticPart tagPoint;

    private String subtype;

    private String subvalue;

    private String tag;

    /**
     * Returns the raw field and leaves the join point argument unused.
     */
    static final String getSubtype_aroundBody0(LikeValue value, JoinPoint point) {
        return value.subtype;
    }

    public String getSubtype() {
        return (String) JsonAspect.aspectOf().aroundGetValue(new LikeValueSubtypeClosure(new Object[]{this, Factory.makeJP(subtypePoint, this, this)}).linkClosureAndJoinPoint(69648));
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    static final String getSubvalue_aroundBody2(LikeValue value, JoinPoint point) {
        return value.subvalue;
    }

    public String getSubvalue() {
        return (String) JsonAspect.aspectOf().aroundGetValue(new LikeValueSubvalueClosure(new Object[]{this, Factory.makeJP(subvaluePoint, this, this)}).linkClosureAndJoinPoint(69648));
    }

    public void setSubvalue(String subvalue) {
        this.subvalue = subvalue;
    }

    static final String getTag_aroundBody4(LikeValue value, JoinPoint point) {
        return value.tag;
    }

    public String getTag() {
        return (String) JsonAspect.aspectOf().aroundGetValue(new LikeValueTagClosure(new Object[]{this, Factory.makeJP(tagPoint, this, this)}).linkClosureAndJoinPoint(69648));
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Takes only the three string fields from valueBean, which must be non-null, and copies them
     * without checks. Deciding validity is left to isValid.
     */
    public void copy(ValueBean valueBean) {
        this.subtype = valueBean.getSubtype();
        this.subvalue = valueBean.getSubvalue();
        this.tag = valueBean.getTag();
    }

    public boolean isValid() {
        // Equivalent to !(blank subtype || blank subvalue). Subtype "a" with subvalue "" gives
        // false, and both non-blank gives true. The tag never affects the result.
        return (SystemUtils2.isBlank(this.subtype) || SystemUtils2.isBlank(this.subvalue)) ? false : true;
    }

    static {
        // Runs once when the class loads, so every getter finds its static part already set.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("LikeValue.java", LikeValue.class);
        subtypePoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getSubtype", "com.meltara.zh.yst.model.LikeValue", "", "", "", "java.lang.String"), 32);
        subvaluePoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getSubvalue", "com.meltara.zh.yst.model.LikeValue", "", "", "", "java.lang.String"), 40);
        tagPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getTag", "com.meltara.zh.yst.model.LikeValue", "", "", "", "java.lang.String"), 48);
    }
}
