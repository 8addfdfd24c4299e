/*
 * One button's data. getText goes through JsonAspect, while the other getters read their fields
 * directly. copy overwrites all fields from a ValueBean, and isValid requires text.
 */
package com.meltara.zh.yst.model;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.sdk.baselib.aop.JsonAspect;
import com.meltara.zh.yst.model.json.ValueBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 富文本消息中的一个按钮：文字，以及点击时按 subtype 处理的 subvalue 和 tag。
 */
@Keep
@GetCheck
public class ButtonValue {

    /**
     * Join point description for getText, built once when the class loads.
     */
    private static JoinPoint.StaticPart textPoint;

    private String text;
    private String subtype;
    private String subvalue;
    private String tag;

    static final String getText_aroundBody0(ButtonValue value, JoinPoint point) {
        return value.text;
    }

    public String getText() {
        // Builds a join point for this call and returns what JsonAspect.aroundGetValue yields for
        // a closure over this object, instead of reading text directly.
        return (String) JsonAspect.aspectOf().aroundGetValue(new ButtonValueTextClosure(new Object[]{this, Factory.makeJP(textPoint, this, this)}).linkClosureAndJoinPoint(69648));
    }

    public String getSubtype() {
        return subtype;
    }

    public String getSubvalue() {
        return subvalue;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Overwrites every field from valueBean, null values included.
     */
    public void copy(ValueBean valueBean) {
        // valueBean must not be null.
        this.text = valueBean.getText();
        this.subtype = valueBean.getSubtype();
        this.subvalue = valueBean.getSubvalue();
        this.tag = valueBean.getTag();
    }

    /**
     * A button needs its text.
     */
    public boolean isValid() {
        // Checks the raw field and skips the aspect used by getText; null and "" both fail.
        return !TextUtils.isEmpty(this.text);
    }

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ButtonValue.java", ButtonValue.class);
        textPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getText", "com.meltara.zh.yst.model.ButtonValue", "", "", "", "java.lang.String"), 30);
    }
}
