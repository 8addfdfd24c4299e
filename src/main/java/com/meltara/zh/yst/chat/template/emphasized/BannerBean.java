/*
 * Carries a banner's source text and url read from JSON. Neither getter returns its field
 * directly: each builds a JoinPoint from a static part, wraps this bean and that point in a
 * closure, and returns what JsonAspect.aroundGetValue gives back for it. The raw field reads live
 * in the static aroundBody methods that the closures lead to. The static block runs ajc$preClinit
 * when the class loads, so the static parts exist before any getter call.
 */
package com.meltara.zh.yst.chat.template.emphasized;

import android.support.annotation.Keep;
import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.sdk.baselib.aop.JsonAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 模板消息底部的横幅：来源和链接。
 */
@Keep
@GetCheck
public class BannerBean {
    /**
     * One static part per checked getter, set once in ajc$preClinit: tjp_0 describes getSource and
     * tjp_1 describes getUrl.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;

    private String source;
    private String url;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("BannerBean.java", BannerBean.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getSource", "com.meltara.zh.yst.chat.template.emphasized.BannerBean", "", "", "", "java.lang.String"), 20);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getUrl", "com.meltara.zh.yst.chat.template.emphasized.BannerBean", "", "", "", "java.lang.String"), 28);
    }

    /**
     * Plain read of the source field, reached from getSource only through the closure and the
     * aspect.
     */
    static final String getSource_aroundBody0(BannerBean bean, JoinPoint point) {
        return bean.source;
    }

    public String getSource() {
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        // The aspect's result is cast to String, so anything else coming back from aroundGetValue
        // throws a ClassCastException here.
        return (String) aspect.aroundGetValue(new BannerSourceClosure(os).linkClosureAndJoinPoint(69648));
    }

    static final String getUrl_aroundBody2(BannerBean bean, JoinPoint point) {
        return bean.url;
    }

    public String getUrl() {
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        return (String) aspect.aroundGetValue(new BannerUrlClosure(os).linkClosureAndJoinPoint(69648));
    }
}
