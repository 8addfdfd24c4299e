/*
 * Holds the content of an emphasized template message as read from JSON: three TitleBean parts, a
 * url, a list of paired details, a hyperlink, tail buttons, tail links and banners. Getters come
 * in two kinds. Those marked @IgnoreCheck return their field directly. The url and the four list
 * getters instead build a JoinPoint from a static part, wrap this bean and the point in a closure,
 * and return what JsonAspect.aroundGetValue gives back, while the raw field reads sit in the
 * static aroundBody methods. Fields have no initializers, so anything not set stays null.
 */
package com.meltara.zh.yst.chat.template.emphasized;

import android.support.annotation.Keep;
import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.sdk.baselib.aop.IgnoreCheck;
import com.meltara.zh.sdk.baselib.aop.JsonAspect;
import java.util.List;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 强调型模板消息（子类型 1001）的内容：标题、灰色说明、重点内容、明细、超链接、尾部按钮和链接、横幅。
 */
@Keep
@GetCheck
public class EmphasizedContentBean {
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;
    private static JoinPoint.StaticPart ajc$tjp_4;

    private TitleBean title;
    private TitleBean grayDesc;
    private TitleBean focusContent;
    private String url;
    /**
     * The element beans of these lists, such as DetailPairedBean and BannerBean, route their own
     * getters through the same aspect.
     */
    private List<DetailPairedBean> detailPaired;
    private TailBean hyperlink;
    private List<TailBean> tailButtons;
    private List<TailBean> tailLinks;
    private List<BannerBean> banners;

    static {
        ajc$preClinit();
    }

    /**
     * Must finish before any routed getter runs, because each getter passes its static part to
     * Factory.makeJP; the static block above guarantees that at class load.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("EmphasizedContentBean.java", EmphasizedContentBean.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getUrl", "com.meltara.zh.yst.chat.template.emphasized.EmphasizedContentBean", "", "", "", "java.lang.String"), 20);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getDetailPaired", "com.meltara.zh.yst.chat.template.emphasized.EmphasizedContentBean", "", "", "", "java.util.List"), 28);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getTailButtons", "com.meltara.zh.yst.chat.template.emphasized.EmphasizedContentBean", "", "", "", "java.util.List"), 36);
        ajc$tjp_3 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getTailLinks", "com.meltara.zh.yst.chat.template.emphasized.EmphasizedContentBean", "", "", "", "java.util.List"), 44);
        ajc$tjp_4 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getBanners", "com.meltara.zh.yst.chat.template.emphasized.EmphasizedContentBean", "", "", "", "java.util.List"), 52);
    }

    /**
     * Returns the field as stored, with no join point or aspect call, so a missing title comes
     * back as null.
     */
    @IgnoreCheck
    public TitleBean getTitle() {
        return title;
    }

    @IgnoreCheck
    public TitleBean getGrayDesc() {
        return grayDesc;
    }

    @IgnoreCheck
    public TitleBean getFocusContent() {
        return focusContent;
    }

    static final String getUrl_aroundBody0(EmphasizedContentBean bean, JoinPoint point) {
        return bean.url;
    }

    public String getUrl() {
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        return (String) aspect.aroundGetValue(new EmphasizedUrlClosure(os).linkClosureAndJoinPoint(69648));
    }

    /**
     * Plain field read reached only through getDetailPaired's closure.
     */
    static final List<DetailPairedBean> getDetailPaired_aroundBody2(EmphasizedContentBean bean, JoinPoint point) {
        return bean.detailPaired;
    }

    public List<DetailPairedBean> getDetailPaired() {
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        // The cast to a generic List is unchecked: only the List type is verified at run time, so
        // a wrong element type shows up only when an element is read as DetailPairedBean.
        return (List<DetailPairedBean>) aspect.aroundGetValue(new EmphasizedDetailPairedClosure(os).linkClosureAndJoinPoint(69648));
    }

    /**
     * Like the title getters, this bypasses the aspect and may return null.
     */
    @IgnoreCheck
    public TailBean getHyperlink() {
        return hyperlink;
    }

    static final List<TailBean> getTailButtons_aroundBody4(EmphasizedContentBean bean, JoinPoint point) {
        return bean.tailButtons;
    }

    public List<TailBean> getTailButtons() {
        JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        // Same unchecked cast as getDetailPaired, here to a list of TailBean.
        return (List<TailBean>) aspect.aroundGetValue(new EmphasizedTailButtonsClosure(os).linkClosureAndJoinPoint(69648));
    }

    static final List<TailBean> getTailLinks_aroundBody6(EmphasizedContentBean bean, JoinPoint point) {
        return bean.tailLinks;
    }

    public List<TailBean> getTailLinks() {
        JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        // Tail links use TailBean like the buttons and the hyperlink, but are kept in their own
        // field and list.
        return (List<TailBean>) aspect.aroundGetValue(new EmphasizedTailLinksClosure(os).linkClosureAndJoinPoint(69648));
    }

    static final List<BannerBean> getBanners_aroundBody8(EmphasizedContentBean bean, JoinPoint point) {
        return bean.banners;
    }

    public List<BannerBean> getBanners() {
        JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        // Last routed getter; its static part tjp_4 is the one ajc$preClinit sets last.
        return (List<BannerBean>) aspect.aroundGetValue(new EmphasizedBannersClosure(os).linkClosureAndJoinPoint(69648));
    }
}
