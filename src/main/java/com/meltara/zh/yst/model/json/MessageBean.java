/*
 * Holds one message parsed from JSON: a click string, a type string and a list of ValueBean
 * entries. Setters write fields directly, but each getter builds a JoinPoint from a static
 * descriptor and passes a matching closure to JsonAspect.aroundGetValue, returning that call's
 * result cast to the field type. The closure's run reads the field through a static aroundBody
 * method. The static initializer must fill the descriptors before any getter runs, because the
 * getters pass them to Factory.makeJP.
 */
package com.meltara.zh.yst.model.json;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.sdk.baselib.aop.JsonAspect;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@Keep
@GetCheck
public class MessageBean {

    /**
     * Static descriptors, one per getter: index 0 is getClick, 1 is getType, 2 is getValue, as set
     * in ajc$preClinit.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private String click;
    private String type;
    private List<ValueBean> value;

    static {
        ajc$preClinit();
    }

    // Join point descriptors for the getters that are routed through JsonAspect
    private static void ajc$preClinit() {
        Factory factory = new Factory("MessageBean.java", MessageBean.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getClick", "com.meltara.zh.yst.model.json.MessageBean", "", "", "",
                "java.lang.String"), 26);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getType", "com.meltara.zh.yst.model.json.MessageBean", "", "", "",
                "java.lang.String"), 34);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getValue", "com.meltara.zh.yst.model.json.MessageBean", "", "", "",
                "java.util.List"), 42);
    }

    /**
     * Raw field read that MessageClickClosure.run calls; getClick itself never reads click
     * directly.
     */
    static final String getClick_aroundBody0(MessageBean bean, JoinPoint point) {
        return bean.click;
    }

    public String getClick() {
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        // The result comes from the aspect, not the field, so a value stored by setClick is
        // returned only if aroundGetValue passes it on; a non-String result would throw
        // ClassCastException here.
        return (String) aspect.aroundGetValue(new MessageClickClosure(os).linkClosureAndJoinPoint(69648));
    }

    public void setClick(String click) {
        this.click = click;
    }

    static final String getType_aroundBody2(MessageBean bean, JoinPoint point) {
        return bean.type;
    }

    public String getType() {
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        return (String) aspect.aroundGetValue(new MessageTypeClosure(os).linkClosureAndJoinPoint(69648));
    }

    public void setType(String type) {
        this.type = type;
    }

    static final List getValue_aroundBody4(MessageBean bean, JoinPoint point) {
        return bean.value;
    }

    public List<ValueBean> getValue() {
        JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        return (List) aspect.aroundGetValue(new MessageValueClosure(os).linkClosureAndJoinPoint(69648));
    }

    public void setValue(List<ValueBean> value) {
        this.value = value;
    }
}
