/*
 * Holds a reminder payload: a long time, a url string and a list of ElementsBean color and text
 * pairs, plus a LinksBean text and url type that no field here refers to. Setters write fields
 * directly. Each getter instead wraps this instance and a join point in a closure, hands it to
 * JsonAspect.aspectOf().aroundGetValue and casts whatever comes back. The static _aroundBody
 * methods are the plain field reads. The join point descriptors are filled in once during static
 * initialization, which finishes before any getter can run.
 */
package com.meltara.zh.yst.rtc.model;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.sdk.baselib.aop.JsonAspect;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

@GetCheck
@Keep
public class BaseRemindInfo {
    /**
     * Shared by all instances and set once by ajc$preClinit: index 0 describes getTime, 1 getUrl
     * and 2 getElements.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    /**
     * Null until setElements runs, since no constructor here assigns it.
     */
    private List<ElementsBean> elements;
    private long time;
    private String url;

    /**
     * One text element with a color, built through its two-argument constructor; its getters take
     * the same aspect route as the outer class.
     */
    @GetCheck
    @Keep
    public static class ElementsBean {
        /**
         * Descriptors for getColor (0) and getText (1), created by this nested class's own static
         * initializer, separate from the outer ones.
         */
        private static JoinPoint.StaticPart ajc$tjp_0;
        private static JoinPoint.StaticPart ajc$tjp_1;
        private String color;
        private String text;

        /**
         * Each descriptor is a method-execution part naming the getter, the nested declaring type
         * in its $ form, no parameters and a String return.
         */
        private static void ajc$preClinit() {
            Factory factory = new Factory("BaseRemindInfo.java", ElementsBean.class);
            ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getColor", "com.meltara.zh.yst.rtc.model.BaseRemindInfo$ElementsBean", "", "", "", "java.lang.String"), 71);
            ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getText", "com.meltara.zh.yst.rtc.model.BaseRemindInfo$ElementsBean", "", "", "", "java.lang.String"), 79);
        }

        static {
            // Runs when the class loads, so both descriptors exist before any getter passes them
            // to Factory.makeJP.
            ajc$preClinit();
        }

        public ElementsBean(String color, String text) {
            this.color = color;
            this.text = text;
        }

        /**
         * Reads the field directly with no aspect involved; the JoinPoint parameter is not used.
         */
        static final String getColor_aroundBody0(ElementsBean ajc$this, JoinPoint joinPoint) {
            return ajc$this.color;
        }

        public String getColor() {
            // A fresh closure and join point are built on every call; the result is what
            // aroundGetValue returns, and a non-String value would throw ClassCastException on the
            // cast.
            return (String) JsonAspect.aspectOf().aroundGetValue(new RemindElementColorClosure(new Object[]{this, Factory.makeJP(ajc$tjp_0, this, this)}).linkClosureAndJoinPoint(69648));
        }

        /**
         * Assigns directly, bypassing the aspect that getColor goes through.
         */
        public void setColor(String color) {
            this.color = color;
        }

        static final String getText_aroundBody2(ElementsBean ajc$this, JoinPoint joinPoint) {
            return ajc$this.text;
        }

        public String getText() {
            return (String) JsonAspect.aspectOf().aroundGetValue(new RemindElementTextClosure(new Object[]{this, Factory.makeJP(ajc$tjp_1, this, this)}).linkClosureAndJoinPoint(69648));
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * A text and url pair with the same getter pattern; nothing in BaseRemindInfo holds one.
     */
    @GetCheck
    @Keep
    public static class LinksBean {
        /**
         * Descriptors for getText (0) and getUrl (1), owned by LinksBean alone.
         */
        private static JoinPoint.StaticPart ajc$tjp_0;
        private static JoinPoint.StaticPart ajc$tjp_1;
        private String text;
        private String url;

        private static void ajc$preClinit() {
            Factory factory = new Factory("BaseRemindInfo.java", LinksBean.class);
            ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getText", "com.meltara.zh.yst.rtc.model.BaseRemindInfo$LinksBean", "", "", "", "java.lang.String"), 104);
            ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getUrl", "com.meltara.zh.yst.rtc.model.BaseRemindInfo$LinksBean", "", "", "", "java.lang.String"), 112);
        }

        static {
            // Fills in both descriptors at class load, before any getter needs them.
            ajc$preClinit();
        }

        public LinksBean(String text, String url) {
            this.text = text;
            this.url = url;
        }

        /**
         * The plain field read; the JoinPoint argument is ignored.
         */
        static final String getText_aroundBody0(LinksBean ajc$this, JoinPoint joinPoint) {
            return ajc$this.text;
        }

        public String getText() {
            // Returns aroundGetValue's result cast to String, not necessarily the text field.
            return (String) JsonAspect.aspectOf().aroundGetValue(new RemindLinkTextClosure(new Object[]{this, Factory.makeJP(ajc$tjp_0, this, this)}).linkClosureAndJoinPoint(69648));
        }

        public void setText(String text) {
            this.text = text;
        }

        static final String getUrl_aroundBody2(LinksBean ajc$this, JoinPoint joinPoint) {
            return ajc$this.url;
        }

        public String getUrl() {
            // Same route as getText, using the second descriptor.
            return (String) JsonAspect.aspectOf().aroundGetValue(new RemindLinkUrlClosure(new Object[]{this, Factory.makeJP(ajc$tjp_1, this, this)}).linkClosureAndJoinPoint(69648));
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Records getElements with the raw return type java.util.List, matching the unparameterized
     * return of getElements_aroundBody4.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("BaseRemindInfo.java", BaseRemindInfo.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getTime", "com.meltara.zh.yst.rtc.model.BaseRemindInfo", "", "", "", "long"), 30);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getUrl", "com.meltara.zh.yst.rtc.model.BaseRemindInfo", "", "", "", "java.lang.String"), 38);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getElements", "com.meltara.zh.yst.rtc.model.BaseRemindInfo", "", "", "", "java.util.List"), 46);
    }

    static {
        // Must run before any outer getter, because each one passes a descriptor from here to
        // Factory.makeJP.
        ajc$preClinit();
    }

    /**
     * The raw long field read, with no aspect applied and the JoinPoint unused.
     */
    static final long getTime_aroundBody0(BaseRemindInfo ajc$this, JoinPoint joinPoint) {
        return ajc$this.time;
    }

    public long getTime() {
        // Conversions.longValue unwraps the returned object: a Number gives its long value and
        // null gives 0.
        return Conversions.longValue(JsonAspect.aspectOf().aroundGetValue(new BaseRemindInfoTimeClosure(new Object[]{this, Factory.makeJP(ajc$tjp_0, this, this)}).linkClosureAndJoinPoint(69648)));
    }

    public void setTime(long time) {
        this.time = time;
    }

    static final String getUrl_aroundBody2(BaseRemindInfo ajc$this, JoinPoint joinPoint) {
        return ajc$this.url;
    }

    public String getUrl() {
        // Cast to String of whatever the aspect returns for the url.
        return (String) JsonAspect.aspectOf().aroundGetValue(new BaseRemindInfoUrlClosure(new Object[]{this, Factory.makeJP(ajc$tjp_1, this, this)}).linkClosureAndJoinPoint(69648));
    }

    public void setUrl(String url) {
        this.url = url;
    }

    static final List getElements_aroundBody4(BaseRemindInfo ajc$this, JoinPoint joinPoint) {
        return ajc$this.elements;
    }

    public List<ElementsBean> getElements() {
        // Cast to a raw List and then, unchecked, to List<ElementsBean>; element types are not
        // checked here.
        return (List) JsonAspect.aspectOf().aroundGetValue(new BaseRemindInfoElementsClosure(new Object[]{this, Factory.makeJP(ajc$tjp_2, this, this)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Stores the caller's list reference itself, not a copy.
     */
    public void setElements(List<ElementsBean> elements) {
        this.elements = elements;
    }
}
