/*
 * Holds one special group's title, type, icon URL and menu rule, and routes every getter through
 * JsonAspect's around advice instead of returning the field directly. A static initializer builds
 * one join-point description per getter. Each getter call wraps this bean and a fresh JoinPoint in
 * the matching Get*Closure and passes it to aroundGetValue, and the closure's run reaches the
 * field through the package-level *Body method. Whatever the aspect returns is what callers see,
 * while the setters write the fields without the aspect.
 */
package com.meltara.zh.yst.chat.group.util;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.sdk.baselib.aop.JsonAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * @FileName: SpecialGroupBean.java
 * @description 特殊群基础信息类
 */
@Keep
@GetCheck
public class SpecialGroupBean {

    /**
     * One static description per getter, in the order getTitle, getType, getIconurl, getMenu; each
     * getter builds its JoinPoint from its own entry.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;

    /**
     * 群标题
     */
    private String title;
    /**
     * 群type
     */
    private int type;
    /**
     * 群图标
     */
    private String iconurl;
    /**
     * 菜单显示规则
     */
    private int menu;

    static {
        // Runs during class initialization, so the static parts are set before any getter can use
        // them.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("SpecialGroupBean.java", SpecialGroupBean.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getTitle", "com.meltara.zh.yst.chat.group.util.SpecialGroupBean", "", "", "",
                "java.lang.String"), 27);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getType", "com.meltara.zh.yst.chat.group.util.SpecialGroupBean", "", "", "",
                "int"), 35);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getIconurl", "com.meltara.zh.yst.chat.group.util.SpecialGroupBean", "", "", "",
                "java.lang.String"), 43);
        ajc$tjp_3 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getMenu", "com.meltara.zh.yst.chat.group.util.SpecialGroupBean", "", "", "",
                "int"), 51);
    }

    /**
     * Raw field read that the closure's run calls; the aspect reaches the stored title only
     * through this, and the join point argument is not used here.
     */
    static final String getTitleBody(SpecialGroupBean bean, JoinPoint point) {
        return bean.title;
    }

    // Getters are routed through JsonAspect.aroundGetValue
    public String getTitle() {
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        // The array order must match the closure's run, which casts slot 0 to the bean and slot 1
        // to the JoinPoint; the String cast below throws ClassCastException if the aspect returns
        // another type.
        Object[] os = {this, point};
        return (String) aspect.aroundGetValue(new GetTitleClosure(os).linkClosureAndJoinPoint(69648));
    }

    /**
     * Setters bypass the aspect and write the field directly.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    static final int getTypeBody(SpecialGroupBean bean, JoinPoint point) {
        return bean.type;
    }

    public int getType() {
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        // The aspect returns Object, so the int boxed by GetTypeClosure is unboxed here with
        // Conversions.intValue.
        return Conversions.intValue(aspect.aroundGetValue(new GetTypeClosure(os).linkClosureAndJoinPoint(69648)));
    }

    public void setType(int type) {
        this.type = type;
    }

    static final String getIconurlBody(SpecialGroupBean bean, JoinPoint point) {
        return bean.iconurl;
    }

    public String getIconurl() {
        JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        return (String) aspect.aroundGetValue(new GetIconurlClosure(os).linkClosureAndJoinPoint(69648));
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    static final int getMenuBody(SpecialGroupBean bean, JoinPoint point) {
        return bean.menu;
    }

    public int getMenu() {
        JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        return Conversions.intValue(aspect.aroundGetValue(new GetMenuClosure(os).linkClosureAndJoinPoint(69648)));
    }

    public void setMenu(int menu) {
        this.menu = menu;
    }

}
