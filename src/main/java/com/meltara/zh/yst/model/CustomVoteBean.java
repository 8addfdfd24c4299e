/*
 * Holds a Serializable vote card message read from JSON: url, title, content, click text, a
 * numeric voteId, option strings, outid, view text and a forward flag. Eight getters route their
 * reads through JsonAspect.aroundGetValue, each with a closure over the instance and a fresh join
 * point built from a static part prepared at class initialization. isCanforward alone reads its
 * field directly and has no static part. Because the join point parts are static, they are not
 * part of the serialized state.
 */
package com.meltara.zh.yst.model;

import android.support.annotation.Keep;
import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.sdk.baselib.aop.JsonAspect;
import java.io.Serializable;
import java.util.List;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 投票卡片消息的内容（JSON）。
 */
@Keep
@GetCheck
public class CustomVoteBean implements Serializable {
    /**
     * Eight parts, one for each aspect-routed getter in declaration order; none exists for
     * isCanforward.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;
    private static JoinPoint.StaticPart ajc$tjp_4;
    private static JoinPoint.StaticPart ajc$tjp_5;
    private static JoinPoint.StaticPart ajc$tjp_6;
    private static JoinPoint.StaticPart ajc$tjp_7;

    private String url;
    private String title;
    private String content;
    private String clicktext;
    /**
     * A primitive int, so it is never null and stays 0 unless set.
     */
    private int voteId;
    /**
     * Option texts in order. The list is serialized along with the bean, so its implementation
     * must itself be Serializable, or writing the bean throws NotSerializableException.
     */
    private List<String> options;
    private String outid;
    private String viewtext;
    /** "canforward" of the card JSON; a card without it may be forwarded. */
    private Boolean canforward;

    static {
        // Prepares the static parts before any getter can run, since every getter passes one to
        // Factory.makeJP.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("CustomVoteBean.java", CustomVoteBean.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getUrl", "com.meltara.zh.yst.model.CustomVoteBean", "", "", "", "java.lang.String"), 20);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getTitle", "com.meltara.zh.yst.model.CustomVoteBean", "", "", "", "java.lang.String"), 28);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getContent", "com.meltara.zh.yst.model.CustomVoteBean", "", "", "", "java.lang.String"), 36);
        ajc$tjp_3 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getClicktext", "com.meltara.zh.yst.model.CustomVoteBean", "", "", "", "java.lang.String"), 44);
        // Recorded with the primitive int as its return type, unlike the String and List getters.
        ajc$tjp_4 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getVoteId", "com.meltara.zh.yst.model.CustomVoteBean", "", "", "", "int"), 52);
        // Recorded with the raw java.util.List return type; the String element type appears only
        // in the Java declaration.
        ajc$tjp_5 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getOptions", "com.meltara.zh.yst.model.CustomVoteBean", "", "", "", "java.util.List"), 60);
        ajc$tjp_6 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getOutid", "com.meltara.zh.yst.model.CustomVoteBean", "", "", "", "java.lang.String"), 68);
        ajc$tjp_7 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getViewtext", "com.meltara.zh.yst.model.CustomVoteBean", "", "", "", "java.lang.String"), 76);
    }

    static final String getUrl_aroundBody0(CustomVoteBean bean, JoinPoint point) {
        return bean.url;
    }

    public String getUrl() {
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        // The aspect's Object result is cast back to String.
        return (String) aspect.aroundGetValue(new VoteUrlClosure(os).linkClosureAndJoinPoint(69648));
    }

    static final String getTitle_aroundBody2(CustomVoteBean bean, JoinPoint point) {
        return bean.title;
    }

    public String getTitle() {
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        return (String) aspect.aroundGetValue(new VoteTitleClosure(os).linkClosureAndJoinPoint(69648));
    }

    static final String getContent_aroundBody4(CustomVoteBean bean, JoinPoint point) {
        return bean.content;
    }

    public String getContent() {
        JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        return (String) aspect.aroundGetValue(new VoteContentClosure(os).linkClosureAndJoinPoint(69648));
    }

    static final String getClicktext_aroundBody6(CustomVoteBean bean, JoinPoint point) {
        return bean.clicktext;
    }

    public String getClicktext() {
        JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        return (String) aspect.aroundGetValue(new CustomVoteClickTextClosure(os).linkClosureAndJoinPoint(69648));
    }

    /**
     * Reads the primitive field; the result reaches the aspect boxed.
     */
    static final int getVoteId_aroundBody8(CustomVoteBean bean, JoinPoint point) {
        return bean.voteId;
    }

    public int getVoteId() {
        JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        // Conversions.intValue unboxes the aspect's Object result, so getVoteId still returns a
        // primitive int.
        return Conversions.intValue(aspect.aroundGetValue(new CustomVoteIdClosure(os).linkClosureAndJoinPoint(69648)));
    }

    static final List<String> getOptions_aroundBody10(CustomVoteBean bean, JoinPoint point) {
        return bean.options;
    }

    public List<String> getOptions() {
        JoinPoint point = Factory.makeJP(ajc$tjp_5, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        // This cast is unchecked: only List is verified at run time, not its String elements.
        return (List<String>) aspect.aroundGetValue(new VoteOptionsClosure(os).linkClosureAndJoinPoint(69648));
    }

    static final String getOutid_aroundBody12(CustomVoteBean bean, JoinPoint point) {
        return bean.outid;
    }

    public String getOutid() {
        JoinPoint point = Factory.makeJP(ajc$tjp_6, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        // The slot order, instance then join point, matches the parameters of
        // getOutid_aroundBody12.
        return (String) aspect.aroundGetValue(new VoteOutidClosure(os).linkClosureAndJoinPoint(69648));
    }

    static final String getViewtext_aroundBody14(CustomVoteBean bean, JoinPoint point) {
        return bean.viewtext;
    }

    public String getViewtext() {
        JoinPoint point = Factory.makeJP(ajc$tjp_7, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        return (String) aspect.aroundGetValue(new VoteViewtextClosure(os).linkClosureAndJoinPoint(69648));
    }

    /**
     * Reads the field directly, bypassing the aspect.
     */
    public boolean isCanforward() {
        // Three cases: null gives true, TRUE gives true, and only FALSE gives false. The null
        // check comes first so the Boolean is never unboxed while null, which would throw
        // NullPointerException.
        return canforward == null || canforward;
    }
}
