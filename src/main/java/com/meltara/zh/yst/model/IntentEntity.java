/*
 * Describes one intent item: a text, an integer type, a value and a tag. The setters are plain,
 * while the getters send their reads through JsonAspect.aroundGetValue. The static initializer
 * builds the four join-point parts those getters pass to Factory.makeJP, so the parts exist before
 * any instance is read.
 */
package com.meltara.zh.yst.model;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.sdk.baselib.aop.JsonAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 意图解析
 */
@Keep
@GetCheck
public class IntentEntity {
    /**
     * These are shared by all instances. Each is set once in initJoinPoints and paired with
     * exactly one getter.
     */
    private static JoinPoint.StaticPart textPoint;
    private static JoinPoint.StaticPart typePoint;
    private static JoinPoint.StaticPart valuePoint;
    private static JoinPoint.StaticPart tagPoint;

    /**
     * 意图文字
     */
    private String text;
    /**
     * 意图类型
     */
    private int type;
    /**
     * 意图内容
     */
    private String value;
    /**
     * 标签
     */
    private String tag;

    /**
     * These are the codes the type field can be compared against. A type that is never set stays
     * at the int default 0, which matches none of them.
     */
    public static final int TYPE_TEXT = 1;

    public static final int TYPE_URL = 2;
    public static final int TYPE_PHONE = 3;

    /**
     * Returns the raw text field and ignores its join point argument.
     */
    static final String getText_aroundBody0(IntentEntity entity, JoinPoint point) {
        return entity.text;
    }

    public String getText() {
        return (String) JsonAspect.aspectOf().aroundGetValue(new IntentEntityTextClosure(new Object[]{this, Factory.makeJP(textPoint, this, this)}).linkClosureAndJoinPoint(69648));
    }

    public void setText(String text) {
        this.text = text;
    }

    static final int getType_aroundBody2(IntentEntity entity, JoinPoint point) {
        return entity.type;
    }

    public int getType() {
        // The aspect returns an Object, so Conversions.intValue turns it back into the primitive
        // int the signature declares.
        return Conversions.intValue(JsonAspect.aspectOf().aroundGetValue(new IntentEntityTypeClosure(new Object[]{this, Factory.makeJP(typePoint, this, this)}).linkClosureAndJoinPoint(69648)));
    }

    public void setType(int type) {
        this.type = type;
    }

    static final String getValue_aroundBody4(IntentEntity entity, JoinPoint point) {
        return entity.value;
    }

    public String getValue() {
        return (String) JsonAspect.aspectOf().aroundGetValue(new IntentEntityValueClosure(new Object[]{this, Factory.makeJP(valuePoint, this, this)}).linkClosureAndJoinPoint(69648));
    }

    public void setValue(String value) {
        this.value = value;
    }

    static final String getTag_aroundBody6(IntentEntity entity, JoinPoint point) {
        return entity.tag;
    }

    public String getTag() {
        return (String) JsonAspect.aspectOf().aroundGetValue(new IntentEntityTagClosure(new Object[]{this, Factory.makeJP(tagPoint, this, this)}).linkClosureAndJoinPoint(69648));
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    static {
        // Runs once at class load, before any getter can use the static parts.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        // Each makeSJP pairs an execution join point with a method signature. That signature names
        // one getter, its declaring class and its return type, with empty parameter and exception
        // lists.
        Factory factory = new Factory("IntentEntity.java", IntentEntity.class);
        textPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getText", "com.meltara.zh.yst.model.IntentEntity", "", "", "", "java.lang.String"), 24);
        typePoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getType", "com.meltara.zh.yst.model.IntentEntity", "", "", "", "int"), 32);
        valuePoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getValue", "com.meltara.zh.yst.model.IntentEntity", "", "", "", "java.lang.String"), 40);
        tagPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getTag", "com.meltara.zh.yst.model.IntentEntity", "", "", "", "java.lang.String"), 48);
    }
}
