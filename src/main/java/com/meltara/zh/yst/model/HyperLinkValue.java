/*
 * Holds one linked entry made of display text, subtype, subvalue and tag, all strings with plain
 * getters and setters. copy loads all four fields at once from a ValueBean, and isValid checks the
 * three fields other than tag. The static helpers at the end return each field of the instance
 * they are given.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.yst.commutil.SystemUtils2;
import com.meltara.zh.yst.model.json.ValueBean;

@Keep
@GetCheck
public class HyperLinkValue {

    private String text;
    private String subtype;
    private String subvalue;
    private String tag;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public String getSubvalue() {
        return subvalue;
    }

    public void setSubvalue(String subvalue) {
        this.subvalue = subvalue;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Overwrites all four fields, nulls included, so nothing from the previous state is kept; a
     * null box throws on the first getter call.
     */
    public void copy(ValueBean box) {
        this.text = box.getText();
        this.subtype = box.getSubtype();
        this.subvalue = box.getSubvalue();
        this.tag = box.getTag();
    }

    /**
     * True only when text, subtype and subvalue each make SystemUtils2.isBlank return false; tag
     * is not checked, so an entry with a null tag can still be valid.
     */
    public boolean isValid() {
        return !SystemUtils2.isBlank(text) && !SystemUtils2.isBlank(subtype)
                && !SystemUtils2.isBlank(subvalue);
    }

    static String getSubtype_aroundBody2(HyperLinkValue ajc$this, JoinPoint joinPoint) {
        return ajc$this.subtype;
    }

    static String getSubvalue_aroundBody4(HyperLinkValue ajc$this, JoinPoint joinPoint) {
        return ajc$this.subvalue;
    }

    static String getTag_aroundBody6(HyperLinkValue ajc$this, JoinPoint joinPoint) {
        return ajc$this.tag;
    }

    /**
     * Returns the text field directly, not through getText.
     */
    static String getText_aroundBody0(HyperLinkValue ajc$this, JoinPoint joinPoint) {
        return ajc$this.text;
    }
}
