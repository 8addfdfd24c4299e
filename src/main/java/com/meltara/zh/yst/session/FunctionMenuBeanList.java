package com.meltara.zh.yst.session;

import android.support.annotation.Keep;
import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.sdk.baselib.aop.IgnoreCheck;
import com.meltara.zh.sdk.baselib.aop.JsonAspect;
import java.util.List;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * “发现”页插件列表接口的应答：状态、说明、总数、总页数和插件列表。
 */
@Keep
@GetCheck
public class FunctionMenuBeanList {
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;

    private int status;
    private String des;
    private int total;
    private int totalPage;
    private List<FunctionMenuPlugin> plugins;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("FunctionMenuBeanList.java", FunctionMenuBeanList.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getStatus", "com.meltara.zh.yst.session.FunctionMenuBeanList", "", "", "", "int"), 20);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getDes", "com.meltara.zh.yst.session.FunctionMenuBeanList", "", "", "", "java.lang.String"), 28);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getTotal", "com.meltara.zh.yst.session.FunctionMenuBeanList", "", "", "", "int"), 36);
        ajc$tjp_3 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getTotalPage", "com.meltara.zh.yst.session.FunctionMenuBeanList", "", "", "", "int"), 44);
    }

    static final int getStatus_aroundBody0(FunctionMenuBeanList bean, JoinPoint point) {
        return bean.status;
    }

    public int getStatus() {
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        return Conversions.intValue(aspect.aroundGetValue(new GetStatusClosure(os).linkClosureAndJoinPoint(69648)));
    }

    static final String getDes_aroundBody2(FunctionMenuBeanList bean, JoinPoint point) {
        return bean.des;
    }

    public String getDes() {
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        return (String) aspect.aroundGetValue(new FunctionMenuGetDesClosure(os).linkClosureAndJoinPoint(69648));
    }

    static final int getTotal_aroundBody4(FunctionMenuBeanList bean, JoinPoint point) {
        return bean.total;
    }

    public int getTotal() {
        JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        return Conversions.intValue(aspect.aroundGetValue(new FunctionMenuGetTotalClosure(os).linkClosureAndJoinPoint(69648)));
    }

    static final int getTotalPage_aroundBody6(FunctionMenuBeanList bean, JoinPoint point) {
        return bean.totalPage;
    }

    public int getTotalPage() {
        JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        return Conversions.intValue(aspect.aroundGetValue(new GetTotalPageClosure(os).linkClosureAndJoinPoint(69648)));
    }

    @IgnoreCheck
    public List<FunctionMenuPlugin> getPlugins() {
        return plugins;
    }
}
