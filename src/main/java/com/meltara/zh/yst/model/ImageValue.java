/*
 * Holds one image item of a rich-text message. copy fills it from a parsed ValueBean and clamps
 * the scale into a fixed window, and isValid then decides whether the item can be used. Each
 * getter hands its read to JsonAspect.aroundGetValue with a join point built from a static part,
 * while the static aroundBody methods return the raw fields. The static initializer must create
 * those parts before any getter runs, and it also sets the scale limits that copy uses.
 */
package com.meltara.zh.yst.model;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.sdk.baselib.aop.JsonAspect;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.yst.model.json.ValueBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

@Keep
@GetCheck
public class ImageValue {
    /**
     * There is one static join-point part per intercepted getter; each is created once in
     * initJoinPoints and reused for every instance.
     */
    private static JoinPoint.StaticPart urlPoint;
    private static JoinPoint.StaticPart scalePoint;
    private static JoinPoint.StaticPart subtypePoint;
    private static JoinPoint.StaticPart subvaluePoint;
    private static JoinPoint.StaticPart tagPoint;

    private String url;
    private float scale;
    private String subtype;
    private String subvalue;
    private String tag;

    /**
     * 规定图片比例的合法范围 0-2
     */
    private static float MIN_SCALE;
    /**
     * Like MIN_SCALE, these are assigned only in the static initializer, to 2 and 1. The check in
     * copy excludes the lower end, so a scale of exactly 0 falls back to the default.
     */
    private static float MAX_SCALE;
    private static float DEFAULT_SCALE;

    static final String getUrl_aroundBody0(ImageValue value, JoinPoint point) {
        return value.url;
    }

    public String getUrl() {
        // The caller gets whatever aroundGetValue returns, cast to String, so the aspect decides
        // the final value rather than this field alone.
        return (String) JsonAspect.aspectOf().aroundGetValue(new ImageValueUrlClosure(new Object[]{this, Factory.makeJP(urlPoint, this, this)}).linkClosureAndJoinPoint(69648));
    }

    public void setUrl(String url) {
        this.url = url;
    }

    static final float getScale_aroundBody2(ImageValue value, JoinPoint point) {
        return value.scale;
    }

    public float getScale() {
        // Conversions.floatValue unboxes the aspect's Object result back to the primitive float.
        return Conversions.floatValue(JsonAspect.aspectOf().aroundGetValue(new ImageValueScaleClosure(new Object[]{this, Factory.makeJP(scalePoint, this, this)}).linkClosureAndJoinPoint(69648)));
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    static final String getSubtype_aroundBody4(ImageValue value, JoinPoint point) {
        return value.subtype;
    }

    public String getSubtype() {
        return (String) JsonAspect.aspectOf().aroundGetValue(new ImageValueSubtypeClosure(new Object[]{this, Factory.makeJP(subtypePoint, this, this)}).linkClosureAndJoinPoint(69648));
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    static final String getSubvalue_aroundBody6(ImageValue value, JoinPoint point) {
        return value.subvalue;
    }

    public String getSubvalue() {
        return (String) JsonAspect.aspectOf().aroundGetValue(new ImageValueSubvalueClosure(new Object[]{this, Factory.makeJP(subvaluePoint, this, this)}).linkClosureAndJoinPoint(69648));
    }

    public void setSubvalue(String subvalue) {
        this.subvalue = subvalue;
    }

    static final String getTag_aroundBody8(ImageValue value, JoinPoint point) {
        return value.tag;
    }

    public String getTag() {
        return (String) JsonAspect.aspectOf().aroundGetValue(new ImageValueTagClosure(new Object[]{this, Factory.makeJP(tagPoint, this, this)}).linkClosureAndJoinPoint(69648));
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Overwrites all five fields from valueBean, which must be non-null. The scale arrives as text
     * and is parsed and range-checked rather than copied.
     */
    public void copy(ValueBean valueBean) {
        this.url = valueBean.getUrl();
        float valueScale = DEFAULT_SCALE;
        try {
            // Float.parseFloat throws for text like "abc" and for null. Both are caught and logged
            // with the raw text, and valueScale keeps the default 1.0.
            valueScale = Float.parseFloat(valueBean.getScale());
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_MESSAGE_PARSE).content("富文本消息-图片模版 字段解析异常：scale=" + valueBean.getScale()));
        }
        // Keeps only values with 0 < scale <= 2. "0.5" and "2" survive, but "0", "-1", "2.5" and
        // "NaN" all become 1.0, because every comparison with NaN is false.
        if (!(valueScale > MIN_SCALE && valueScale <= MAX_SCALE)) {
            valueScale = DEFAULT_SCALE;
        }
        this.scale = valueScale;
        this.subtype = valueBean.getSubtype();
        this.subvalue = valueBean.getSubvalue();
        this.tag = valueBean.getTag();
    }

    /**
     * Only the URL decides validity, and TextUtils.isEmpty counts both null and "" as empty. Scale
     * and tag are not checked.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(this.url);
    }

    static {
        // The join points are built first, so they exist before any getter can be reached.
        initJoinPoints();
        MIN_SCALE = 0.0f;
        MAX_SCALE = 2.0f;
        DEFAULT_SCALE = 1.0f;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ImageValue.java", ImageValue.class);
        urlPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getUrl", "com.meltara.zh.yst.model.ImageValue", "", "", "", "java.lang.String"), 48);
        scalePoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getScale", "com.meltara.zh.yst.model.ImageValue", "", "", "", "float"), 56);
        subtypePoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getSubtype", "com.meltara.zh.yst.model.ImageValue", "", "", "", "java.lang.String"), 64);
        subvaluePoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getSubvalue", "com.meltara.zh.yst.model.ImageValue", "", "", "", "java.lang.String"), 72);
        tagPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getTag", "com.meltara.zh.yst.model.ImageValue", "", "", "", "java.lang.String"), 80);
    }
}
