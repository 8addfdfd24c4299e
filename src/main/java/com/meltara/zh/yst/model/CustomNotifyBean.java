/*
 * Holds a notification message read from JSON: a styled title, a summary, type, pmsgid and url
 * strings, rows of styled text segments, and a list of tail segments, where each segment is a
 * NotifyContent. No public getter returns its field directly. Each one builds a join point from a
 * static part that the class initializer prepared, packs the instance and that join point into an
 * array, and wraps the array in a closure for that getter. It then returns whatever
 * JsonAspect.aroundGetValue yields, cast to the getter's type. The plain field read sits in a
 * matching static aroundBody method, and the nested NotifyContent follows the same pattern.
 */
package com.meltara.zh.yst.model;

import android.support.annotation.Keep;
import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.sdk.baselib.aop.JsonAspect;
import com.meltara.zh.sdk.baselib.gson.JsonConverter;
import java.util.List;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 通知消息的内容（JSON）：标题、摘要、类型、原消息号、链接、正文各行和尾部按钮。
 */
@Keep
@GetCheck
public class CustomNotifyBean {
    /**
     * One static join point part per getter, in getter order. Each is null until the static block
     * has run ajc$preClinit, and each getter must use the part whose signature names that getter.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;
    private static JoinPoint.StaticPart ajc$tjp_4;
    private static JoinPoint.StaticPart ajc$tjp_5;
    private static JoinPoint.StaticPart ajc$tjp_6;

    /**
     * The title is a styled segment with its own text, color, url and type, not a plain string.
     */
    private NotifyContent title;
    private String summary;
    private String type;
    private String pmsgid;
    private String url;
    /**
     * Body text as rows: the outer list holds the rows in order, and each inner list holds the
     * segments of one row.
     */
    private List<List<NotifyContent>> contents;
    /**
     * Tail segments use the same segment type as the body, so each carries its own text, color,
     * url and type.
     */
    private List<NotifyContent> tails;

    static {
        // Builds the join point static parts once, when the class is initialized. Every getter
        // passes one of them to Factory.makeJP, so they exist before any getter can run.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        // The factory ties every static part to this class and its source file name. Each
        // makeMethodSig call records the getter's modifiers, name, declaring type, parameter types
        // and names, thrown types and return type; none of these outer getters takes parameters.
        Factory factory = new Factory("CustomNotifyBean.java", CustomNotifyBean.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getTitle", "com.meltara.zh.yst.model.CustomNotifyBean", "", "", "", "NotifyContent"), 20);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getSummary", "com.meltara.zh.yst.model.CustomNotifyBean", "", "", "", "java.lang.String"), 28);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getType", "com.meltara.zh.yst.model.CustomNotifyBean", "", "", "", "java.lang.String"), 36);
        ajc$tjp_3 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getPmsgid", "com.meltara.zh.yst.model.CustomNotifyBean", "", "", "", "java.lang.String"), 44);
        ajc$tjp_4 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getUrl", "com.meltara.zh.yst.model.CustomNotifyBean", "", "", "", "java.lang.String"), 52);
        // getContents and getTails are recorded with the raw java.util.List return type, because
        // the signature strings carry no generic arguments.
        ajc$tjp_5 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getContents", "com.meltara.zh.yst.model.CustomNotifyBean", "", "", "", "java.util.List"), 60);
        ajc$tjp_6 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getTails", "com.meltara.zh.yst.model.CustomNotifyBean", "", "", "", "java.util.List"), 68);
    }

    /**
     * Holds the plain read of title. Its parameters (instance, join point) follow the same order
     * as the array that getTitle hands to its closure.
     */
    static final NotifyContent getTitle_aroundBody0(CustomNotifyBean bean, JoinPoint point) {
        return bean.title;
    }

    public NotifyContent getTitle() {
        // A fresh join point is made on every call, with this instance as both the executing
        // object and the target, and with no arguments.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        // Slot order matters: slot 0 is the instance and slot 1 is the join point, matching the
        // parameters of getTitle_aroundBody0.
        Object[] os = {this, point};
        // The value is whatever the aspect returns, cast back to NotifyContent. A result of any
        // other type fails here with ClassCastException.
        return (NotifyContent) aspect.aroundGetValue(new NotifyTitleClosure(os).linkClosureAndJoinPoint(69648));
    }

    static final String getSummary_aroundBody2(CustomNotifyBean bean, JoinPoint point) {
        return bean.summary;
    }

    public String getSummary() {
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        return (String) aspect.aroundGetValue(new NotifySummaryClosure(os).linkClosureAndJoinPoint(69648));
    }

    static final String getType_aroundBody4(CustomNotifyBean bean, JoinPoint point) {
        return bean.type;
    }

    public String getType() {
        JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        // Like getTitle, the type string comes back through the aspect rather than straight from
        // the field.
        return (String) aspect.aroundGetValue(new NotifyTypeClosure(os).linkClosureAndJoinPoint(69648));
    }

    static final String getPmsgid_aroundBody6(CustomNotifyBean bean, JoinPoint point) {
        return bean.pmsgid;
    }

    public String getPmsgid() {
        JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        // Uses ajc$tjp_3, the part whose signature names getPmsgid. Pairing it with another index
        // would hand the aspect a different getter's signature.
        return (String) aspect.aroundGetValue(new NotifyPmsgidClosure(os).linkClosureAndJoinPoint(69648));
    }

    static final String getUrl_aroundBody8(CustomNotifyBean bean, JoinPoint point) {
        return bean.url;
    }

    public String getUrl() {
        JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        return (String) aspect.aroundGetValue(new NotifyUrlClosure(os).linkClosureAndJoinPoint(69648));
    }

    static final List<List<NotifyContent>> getContents_aroundBody10(CustomNotifyBean bean, JoinPoint point) {
        return bean.contents;
    }

    public List<List<NotifyContent>> getContents() {
        JoinPoint point = Factory.makeJP(ajc$tjp_5, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        // This cast is unchecked: only List itself is verified at run time. Wrongly typed rows
        // would therefore surface later, when an element is read as a List of NotifyContent.
        return (List<List<NotifyContent>>) aspect.aroundGetValue(new NotifyContentsClosure(os).linkClosureAndJoinPoint(69648));
    }

    static final List<NotifyContent> getTails_aroundBody12(CustomNotifyBean bean, JoinPoint point) {
        return bean.tails;
    }

    public List<NotifyContent> getTails() {
        JoinPoint point = Factory.makeJP(ajc$tjp_6, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        // Same unchecked cast as getContents, here for a single list of segments.
        return (List<NotifyContent>) aspect.aroundGetValue(new NotifyTailsClosure(os).linkClosureAndJoinPoint(69648));
    }

    /**
     * 通知消息中的一段文字：文字、颜色、链接和类型。
     */
    @Keep
    @GetCheck
    public static class NotifyContent {
        /**
         * Separate static parts for the nested class. ajc$tjp_1 and ajc$tjp_2 both name getColor
         * and differ only in their parameter lists.
         */
        private static JoinPoint.StaticPart ajc$tjp_0;
        private static JoinPoint.StaticPart ajc$tjp_1;
        private static JoinPoint.StaticPart ajc$tjp_2;
        private static JoinPoint.StaticPart ajc$tjp_3;
        private static JoinPoint.StaticPart ajc$tjp_4;

        private String text;
        /**
         * Kept as the raw JSON string; getColor(int) turns it into a color int on each call.
         */
        private String color;
        private String url;
        private String type;

        static {
            ajc$preClinit();
        }

        private static void ajc$preClinit() {
            Factory factory = new Factory("CustomNotifyBean.java", NotifyContent.class);
            ajc$tjp_0 = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "getText", "com.meltara.zh.yst.model.CustomNotifyBean$NotifyContent", "", "", "", "java.lang.String"), 20);
            ajc$tjp_1 = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "getColor", "com.meltara.zh.yst.model.CustomNotifyBean$NotifyContent", "", "", "", "java.lang.String"), 28);
            // The int overload is recorded with one parameter, of type int and named defaultClr,
            // which tells it apart from the no-argument getColor above.
            ajc$tjp_2 = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "getColor", "com.meltara.zh.yst.model.CustomNotifyBean$NotifyContent", "int", "defaultClr", "", "int"), 36);
            ajc$tjp_3 = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "getUrl", "com.meltara.zh.yst.model.CustomNotifyBean$NotifyContent", "", "", "", "java.lang.String"), 44);
            ajc$tjp_4 = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "getType", "com.meltara.zh.yst.model.CustomNotifyBean$NotifyContent", "", "", "", "java.lang.String"), 52);
        }

        static final String getText_aroundBody0(NotifyContent bean, JoinPoint point) {
            return bean.text;
        }

        public String getText() {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
            JsonAspect aspect = JsonAspect.aspectOf();
            Object[] os = {this, point};
            return (String) aspect.aroundGetValue(new NotifyContentTextClosure(os).linkClosureAndJoinPoint(69648));
        }

        static final String getColor_aroundBody2(NotifyContent bean, JoinPoint point) {
            return bean.color;
        }

        /**
         * Returns the raw color string; use getColor(int) for a resolved color value.
         */
        public String getColor() {
            JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
            JsonAspect aspect = JsonAspect.aspectOf();
            Object[] os = {this, point};
            return (String) aspect.aroundGetValue(new NotifyContentColorClosure(os).linkClosureAndJoinPoint(69648));
        }

        /**
         * Passes the stored color string and the caller's defaultClr to JsonConverter.toColor and
         * returns its int. The field itself stays unchanged.
         */
        static final int getColor_aroundBody4(NotifyContent bean, int defaultClr, JoinPoint point) {
            return JsonConverter.toColor(bean.color, defaultClr);
        }

        public int getColor(int defaultClr) {
            // The boxed defaultClr becomes the join point's single argument, so the aspect sees
            // the caller's fallback.
            JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this, Conversions.intObject(defaultClr));
            JsonAspect aspect = JsonAspect.aspectOf();
            // This closure array has three slots (instance, boxed fallback, join point), matching
            // the parameter order of getColor_aroundBody4.
            Object[] os = {this, Conversions.intObject(defaultClr), point};
            // The aspect returns an Object, which Conversions.intValue unboxes back into the int
            // color.
            return Conversions.intValue(aspect.aroundGetValue(new NotifyContentColorIndexClosure(os).linkClosureAndJoinPoint(69648)));
        }

        static final String getUrl_aroundBody6(NotifyContent bean, JoinPoint point) {
            return bean.url;
        }

        public String getUrl() {
            JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this);
            JsonAspect aspect = JsonAspect.aspectOf();
            Object[] os = {this, point};
            return (String) aspect.aroundGetValue(new NotifyContentUrlClosure(os).linkClosureAndJoinPoint(69648));
        }

        static final String getType_aroundBody8(NotifyContent bean, JoinPoint point) {
            return bean.type;
        }

        /**
         * As with every other getter here, the segment type is returned through the aspect, cast
         * to String.
         */
        public String getType() {
            JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this);
            JsonAspect aspect = JsonAspect.aspectOf();
            Object[] os = {this, point};
            return (String) aspect.aroundGetValue(new NotifyContentTypeClosure(os).linkClosureAndJoinPoint(69648));
        }
    }
}
