/*
 * Holds a receipt message's string fields behind getters and setters. Setters write fields
 * directly, while the getters for outid, templetid, serviceurl, title, content, clicktext,
 * viewtext and msgid each build a join point, pack the instance and that join point into a
 * closure, and return whatever JsonAspect.aroundGetValue gives back, cast to String. The static
 * *Body methods do the plain field reads that those closures' run methods call. The static
 * initializer fills the join point descriptors before any getter uses them. isSync and isFeedback
 * skip the aspect and convert their flag strings with JsonConverter.toBool.
 */
package com.meltara.zh.sdk.im.api.message.model;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.sdk.baselib.aop.JsonAspect;
import com.meltara.zh.sdk.baselib.gson.JsonConverter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 回执消息内容
 */
@Keep
@GetCheck
public class ReceiptContent {
    /**
     * One descriptor per aspect-routed getter, set once in initJoinPoints and shared by every
     * instance; each getter pairs its own descriptor with the current object.
     */
    private static JoinPoint.StaticPart outidPart;
    private static JoinPoint.StaticPart templetidPart;
    private static JoinPoint.StaticPart serviceurlPart;
    private static JoinPoint.StaticPart titlePart;
    private static JoinPoint.StaticPart contentPart;
    private static JoinPoint.StaticPart clicktextPart;
    private static JoinPoint.StaticPart viewtextPart;
    private static JoinPoint.StaticPart msgidPart;

    private String outid;
    /**
     * Stored as the raw string; isSync converts it on every call instead of caching a boolean.
     */
    private String issync;//是否同步
    private String templetid;
    private String serviceurl;
    private String title;//标题
    private String content;//内容
    private String clicktext;//点击内容
    private String viewtext;//弹窗可见文字
    /**
     * Raw flag string, converted by isFeedback on each call.
     */
    private String isfeedback;//是否反馈
    private String msgid;//消息ID

    static {
        // Must complete before any getter runs, since every routed getter reads a descriptor
        // assigned here; class initialization guarantees that order.
        initJoinPoints();
    }

    public ReceiptContent() {

    }

    // Static join point descriptors for the getters routed through JsonAspect
    private static void initJoinPoints() {
        // Every descriptor made by this factory reports this class and this source file name.
        Factory factory = new Factory("ReceiptContent.java", ReceiptContent.class);
        // Each descriptor is a method-execution of a no-argument getter returning String; the
        // modifiers string "1" marks it public, and the empty strings give no parameter types,
        // parameter names or exceptions.
        outidPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getOutid", "com.meltara.zh.sdk.im.api.message.model.ReceiptContent", "", "", "",
                "java.lang.String"), 42);
        templetidPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getTempletid", "com.meltara.zh.sdk.im.api.message.model.ReceiptContent", "", "",
                "", "java.lang.String"), 58);
        serviceurlPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getServiceurl", "com.meltara.zh.sdk.im.api.message.model.ReceiptContent", "",
                "", "", "java.lang.String"), 66);
        titlePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getTitle", "com.meltara.zh.sdk.im.api.message.model.ReceiptContent", "", "", "",
                "java.lang.String"), 74);
        contentPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getContent", "com.meltara.zh.sdk.im.api.message.model.ReceiptContent", "", "",
                "", "java.lang.String"), 82);
        clicktextPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getClicktext", "com.meltara.zh.sdk.im.api.message.model.ReceiptContent", "", "",
                "", "java.lang.String"), 90);
        viewtextPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getViewtext", "com.meltara.zh.sdk.im.api.message.model.ReceiptContent", "", "",
                "", "java.lang.String"), 98);
        msgidPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getMsgid", "com.meltara.zh.sdk.im.api.message.model.ReceiptContent", "", "", "",
                "java.lang.String"), 114);
    }

    /**
     * Called from OutidClosure.run; link is not read, so the result is just the stored outid, null
     * if it was never set.
     */
    static final String outidBody(ReceiptContent receiptContent, JoinPoint link) {
        return receiptContent.outid;
    }

    /**
     * 对应接口发起的唯一标识；
     */
    public String getOutid() {
        // A new join point on each call, with this as both the executing object and the target.
        JoinPoint link = Factory.makeJP(outidPart, this, this);
        // Index 0 holds the instance and index 1 the join point; OutidClosure.run casts them in
        // that order.
        Object[] state = {this, link};
        // Callers get the advice's return value, which need not be the field itself; a non-String
        // result would throw ClassCastException at this cast.
        return (String) JsonAspect.aspectOf().aroundGetValue(new OutidClosure(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * Writes the field with no conversion; the next getOutid reads it back through the aspect.
     */
    public void setOutid(String outid) {
        this.outid = outid;
    }

    public boolean isSync() {
        // The string passed may be null; how null or unusual text maps to a boolean is decided by
        // JsonConverter.toBool.
        return JsonConverter.toBool(issync);
    }

    public void setIssync(String issync) {
        this.issync = issync;
    }

    /**
     * Plain read used by TempletidClosure.run; link is ignored.
     */
    static final String templetidBody(ReceiptContent receiptContent, JoinPoint link) {
        return receiptContent.templetid;
    }

    public String getTempletid() {
        JoinPoint link = Factory.makeJP(templetidPart, this, this);
        Object[] state = {this, link};
        // Same routing as getOutid, using templetidPart and TempletidClosure.
        return (String) JsonAspect.aspectOf().aroundGetValue(new TempletidClosure(state).linkClosureAndJoinPoint(69648));
    }

    public void setTempletid(String templetid) {
        this.templetid = templetid;
    }

    /**
     * Read reached through ServiceurlClosure.run; link is ignored.
     */
    static final String serviceurlBody(ReceiptContent receiptContent, JoinPoint link) {
        return receiptContent.serviceurl;
    }

    public String getServiceurl() {
        JoinPoint link = Factory.makeJP(serviceurlPart, this, this);
        Object[] state = {this, link};
        // Same routing as getOutid, using serviceurlPart and ServiceurlClosure.
        return (String) JsonAspect.aspectOf().aroundGetValue(new ServiceurlClosure(state).linkClosureAndJoinPoint(69648));
    }

    public void setServiceurl(String serviceurl) {
        this.serviceurl = serviceurl;
    }

    /**
     * Plain title read behind TitleClosure.run.
     */
    static final String titleBody(ReceiptContent receiptContent, JoinPoint link) {
        return receiptContent.title;
    }

    public String getTitle() {
        JoinPoint link = Factory.makeJP(titlePart, this, this);
        Object[] state = {this, link};
        // The returned title is the advice's result cast to String.
        return (String) JsonAspect.aspectOf().aroundGetValue(new TitleClosure(state).linkClosureAndJoinPoint(69648));
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Plain content read behind ContentClosure.run.
     */
    static final String contentBody(ReceiptContent receiptContent, JoinPoint link) {
        return receiptContent.content;
    }

    public String getContent() {
        JoinPoint link = Factory.makeJP(contentPart, this, this);
        Object[] state = {this, link};
        // Same routing as getOutid, using contentPart and ContentClosure.
        return (String) JsonAspect.aspectOf().aroundGetValue(new ContentClosure(state).linkClosureAndJoinPoint(69648));
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Plain clicktext read behind ClicktextClosure.run.
     */
    static final String clicktextBody(ReceiptContent receiptContent, JoinPoint link) {
        return receiptContent.clicktext;
    }

    public String getClicktext() {
        JoinPoint link = Factory.makeJP(clicktextPart, this, this);
        Object[] state = {this, link};
        // Same routing as getOutid, using clicktextPart and ClicktextClosure.
        return (String) JsonAspect.aspectOf().aroundGetValue(new ClicktextClosure(state).linkClosureAndJoinPoint(69648));
    }

    public void setClicktext(String clicktext) {
        this.clicktext = clicktext;
    }

    /**
     * Plain viewtext read behind ViewtextClosure.run.
     */
    static final String viewtextBody(ReceiptContent receiptContent, JoinPoint link) {
        return receiptContent.viewtext;
    }

    public String getViewtext() {
        JoinPoint link = Factory.makeJP(viewtextPart, this, this);
        Object[] state = {this, link};
        // Same routing as getOutid, using viewtextPart and ViewtextClosure.
        return (String) JsonAspect.aspectOf().aroundGetValue(new ViewtextClosure(state).linkClosureAndJoinPoint(69648));
    }

    public void setViewtext(String viewtext) {
        this.viewtext = viewtext;
    }

    public boolean isFeedback() {
        // Mirrors isSync: converts the raw isfeedback string on every call.
        return JsonConverter.toBool(isfeedback);
    }

    public void setIsfeedback(String isfeedback) {
        this.isfeedback = isfeedback;
    }

    /**
     * Plain msgid read behind MsgidClosure.run; link is ignored.
     */
    static final String msgidBody(ReceiptContent receiptContent, JoinPoint link) {
        return receiptContent.msgid;
    }

    /**
     * 输出字段 收到回执后用来填充sdkmsgid
     */
    public String getMsgid() {
        JoinPoint link = Factory.makeJP(msgidPart, this, this);
        Object[] state = {this, link};
        // Same routing as getOutid, using msgidPart and MsgidClosure.
        return (String) JsonAspect.aspectOf().aroundGetValue(new MsgidClosure(state).linkClosureAndJoinPoint(69648));
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }
}
