/*
 * Holds the content of a long-text template: three TitleBean headings, a url, lists of banners,
 * detail pairs, tail buttons and tail links, and one hyperlink TailBean. Setters store values
 * directly. The four getters marked IgnoreCheck return their fields as they are, while getUrl,
 * getDetailPaired, getTailButtons, getTailLinks and getBanners each build a join point and pass a
 * closure over the bean to JsonAspect.aroundGetValue, returning what that call returns. The static
 * join-point parts those five getters need are created once, when the class initializes.
 */
package com.meltara.zh.yst.chat.template.emphasized;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.sdk.baselib.aop.IgnoreCheck;
import com.meltara.zh.sdk.baselib.aop.JsonAspect;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@Keep
@GetCheck
public class LongTextContentBean {
    /**
     * Static join-point parts, one per routed getter: _0 getUrl, _1 getDetailPaired, _2
     * getTailButtons, _3 getTailLinks, _4 getBanners; each getter must use the part whose
     * signature names it.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;
    private static JoinPoint.StaticPart ajc$tjp_4;

    private TitleBean title;
    private TitleBean detail;
    private TitleBean secondDetail;
    private String url;
    /**
     * The list fields keep the very list a setter was given, so a caller that later changes that
     * list also changes what this bean holds.
     */
    private List<BannerBean> banners;
    private List<DetailPairedBean> detailPaired;
    private List<TailBean> tailButtons;
    private List<TailBean> tailLinks;
    private TailBean hyperlink;

    static {
        // Runs during class initialization, so all five static parts are set before any instance
        // getter passes one to Factory.makeJP.
        ajc$preClinit();
    }

    /**
     * Describes each routed getter as a public method-execution with no parameters, giving its
     * declaring type and return type, for use as the static half of its join point.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("LongTextContentBean.java", LongTextContentBean.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getUrl", "com.meltara.zh.yst.chat.template.emphasized.LongTextContentBean", "",
                "", "", "java.lang.String"), 93);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getDetailPaired",
                "com.meltara.zh.yst.chat.template.emphasized.LongTextContentBean", "", "", "", "java.util.List"), 101);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getTailButtons",
                "com.meltara.zh.yst.chat.template.emphasized.LongTextContentBean", "", "", "", "java.util.List"), 109);
        ajc$tjp_3 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getTailLinks",
                "com.meltara.zh.yst.chat.template.emphasized.LongTextContentBean", "", "", "", "java.util.List"), 117);
        ajc$tjp_4 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getBanners", "com.meltara.zh.yst.chat.template.emphasized.LongTextContentBean",
                "", "", "", "java.util.List"), 125);
    }

    /**
     * Plain read with no join point or aspect call; getDetail, getSecondDetail and getHyperlink
     * work the same way.
     */
    @IgnoreCheck
    public TitleBean getTitle() {
        return title;
    }

    public void setTitle(TitleBean title) {
        this.title = title;
    }

    @IgnoreCheck
    public TitleBean getDetail() {
        return detail;
    }

    public void setDetail(TitleBean detail) {
        this.detail = detail;
    }

    @IgnoreCheck
    public TitleBean getSecondDetail() {
        return secondDetail;
    }

    public void setSecondDetail(TitleBean secondDetail) {
        this.secondDetail = secondDetail;
    }

    @IgnoreCheck
    public TailBean getHyperlink() {
        return hyperlink;
    }

    public void setHyperlink(TailBean hyperlink) {
        this.hyperlink = hyperlink;
    }

    /**
     * Raw field read reached through LongTextUrlClosure.run; it yields the value the advice
     * receives if it proceeds, and point is accepted but not used.
     */
    static final String getUrl_aroundBody0(LongTextContentBean bean, JoinPoint point) {
        return bean.url;
    }

    // Getter value is routed through JsonAspect before being returned.
    public String getUrl() {
        // The join point pairs the getUrl static part with this bean as both the executing object
        // and the target, and carries no arguments.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        // The order here, bean then join point, must match the casts in LongTextUrlClosure.run.
        Object[] os = {this, point};
        return (String) aspect.aroundGetValue(new LongTextUrlClosure(os).linkClosureAndJoinPoint(69648));
    }

    public void setUrl(String url) {
        this.url = url;
    }

    static final List getDetailPaired_aroundBody2(LongTextContentBean bean, JoinPoint point) {
        return bean.detailPaired;
    }

    /**
     * Same routing as getUrl with ajc$tjp_1 and LongTextDetailPairedClosure; the raw List result
     * is cast without checking its elements against DetailPairedBean.
     */
    public List<DetailPairedBean> getDetailPaired() {
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        return (List) aspect.aroundGetValue(new LongTextDetailPairedClosure(os).linkClosureAndJoinPoint(69648));
    }

    public void setDetailPaired(List<DetailPairedBean> detailPaired) {
        this.detailPaired = detailPaired;
    }

    static final List getTailButtons_aroundBody4(LongTextContentBean bean, JoinPoint point) {
        return bean.tailButtons;
    }

    /**
     * Same routing as getUrl, using ajc$tjp_2 and a LongTextTailButtonsClosure over {this, point}.
     */
    public List<TailBean> getTailButtons() {
        JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        return (List) aspect.aroundGetValue(new LongTextTailButtonsClosure(os).linkClosureAndJoinPoint(69648));
    }

    public void setTailButtons(List<TailBean> tailButtons) {
        this.tailButtons = tailButtons;
    }

    static final List getTailLinks_aroundBody6(LongTextContentBean bean, JoinPoint point) {
        return bean.tailLinks;
    }

    /**
     * Same routing as getUrl, using ajc$tjp_3 and a LongTextTailLinksClosure built with the bean
     * and join point in that order.
     */
    public List<TailBean> getTailLinks() {
        JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        return (List) aspect.aroundGetValue(new LongTextTailLinksClosure(os).linkClosureAndJoinPoint(69648));
    }

    public void setTailLinks(List<TailBean> tailLinks) {
        this.tailLinks = tailLinks;
    }

    static final List getBanners_aroundBody8(LongTextContentBean bean, JoinPoint point) {
        return bean.banners;
    }

    /**
     * Same routing as getUrl, using ajc$tjp_4 and a LongTextBannersClosure; the raw field comes
     * from getBanners_aroundBody8.
     */
    public List<BannerBean> getBanners() {
        JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        return (List) aspect.aroundGetValue(new LongTextBannersClosure(os).linkClosureAndJoinPoint(69648));
    }

    public void setBanners(List<BannerBean> banners) {
        this.banners = banners;
    }
}
