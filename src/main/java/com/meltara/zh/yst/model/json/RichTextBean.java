/*
 * Holds a rich-text body parsed from JSON: a list of MessageBean entries and a list of
 * IntentEntity items. Setters assign directly, while getMessage and getIntent build a JoinPoint
 * from a static descriptor and return whatever JsonAspect.aroundGetValue yields for a closure that
 * reads the field. The static block fills both descriptors first, so they are set before either
 * getter can run.
 */
package com.meltara.zh.yst.model.json;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.sdk.baselib.aop.JsonAspect;
import com.meltara.zh.yst.model.IntentEntity;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@Keep
@GetCheck
public class RichTextBean {

    /**
     * Descriptor 0 belongs to getMessage and 1 to getIntent; each getter must use its own index
     * together with its own closure class.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private List<MessageBean> message;
    private List<IntentEntity> intent;

    static {
        ajc$preClinit();
    }

    // Join point descriptors for the getters that are routed through JsonAspect
    private static void ajc$preClinit() {
        Factory factory = new Factory("RichTextBean.java", RichTextBean.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getMessage", "com.meltara.zh.yst.model.json.RichTextBean", "", "", "",
                "java.util.List"), 25);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getIntent", "com.meltara.zh.yst.model.json.RichTextBean", "", "", "",
                "java.util.List"), 33);
    }

    /**
     * Returns a raw List; getMessage casts the aspect's result back to a raw List before its typed
     * return.
     */
    static final List getMessage_aroundBody0(RichTextBean bean, JoinPoint point) {
        return bean.message;
    }

    public List<MessageBean> getMessage() {
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        return (List) aspect.aroundGetValue(new RichTextMessageClosure(os).linkClosureAndJoinPoint(69648));
    }

    public void setMessage(List<MessageBean> message) {
        this.message = message;
    }

    static final List getIntent_aroundBody2(RichTextBean bean, JoinPoint point) {
        return bean.intent;
    }

    public List<IntentEntity> getIntent() {
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        return (List) aspect.aroundGetValue(new RichTextIntentClosure(os).linkClosureAndJoinPoint(69648));
    }

    public void setIntent(List<IntentEntity> intent) {
        this.intent = intent;
    }
}
