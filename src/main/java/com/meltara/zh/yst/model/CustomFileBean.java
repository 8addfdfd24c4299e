/*
 * Serializable JSON model of a file message. Each of the eight getters builds a join point from
 * its own static part and returns what JsonAspect.aroundGetValue yields. The matching static
 * ..._aroundBody method reads the bare field. Only fileId, fileSize, fileName and filePurl have
 * setters, and these write fields directly without the aspect. The static parts are created once
 * in the static initializer, before any getter can run.
 */
package com.meltara.zh.yst.model;

import android.support.annotation.Keep;
import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.sdk.baselib.aop.JsonAspect;
import java.io.Serializable;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 自定义文件消息的内容（JSON）：收发双方、消息号、文件号、大小、名称及预览和下载地址。
 */
@Keep
@GetCheck
public class CustomFileBean implements Serializable {
    /**
     * One static part per getter in field order, from getFrom (0) to getFileGurl (7). Being
     * static, they are not part of the serialized form.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;
    private static JoinPoint.StaticPart ajc$tjp_4;
    private static JoinPoint.StaticPart ajc$tjp_5;
    private static JoinPoint.StaticPart ajc$tjp_6;
    private static JoinPoint.StaticPart ajc$tjp_7;

    private String from;
    private String msgId;
    private String fileId;
    /**
     * An int, so sizes above Integer.MAX_VALUE bytes cannot be held.
     */
    private int fileSize;
    private String fileName;
    private String to;
    private String filePurl;
    private String fileGurl;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("CustomFileBean.java", CustomFileBean.class);
        // Each signature records the getter's name, this class as its declaring type and its
        // return type.
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getFrom", "com.meltara.zh.yst.model.CustomFileBean", "", "", "", "java.lang.String"), 20);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getMsgId", "com.meltara.zh.yst.model.CustomFileBean", "", "", "", "java.lang.String"), 28);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getFileId", "com.meltara.zh.yst.model.CustomFileBean", "", "", "", "java.lang.String"), 36);
        ajc$tjp_3 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getFileSize", "com.meltara.zh.yst.model.CustomFileBean", "", "", "", "int"), 44);
        ajc$tjp_4 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getFileName", "com.meltara.zh.yst.model.CustomFileBean", "", "", "", "java.lang.String"), 52);
        ajc$tjp_5 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getTo", "com.meltara.zh.yst.model.CustomFileBean", "", "", "", "java.lang.String"), 60);
        ajc$tjp_6 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getFilePurl", "com.meltara.zh.yst.model.CustomFileBean", "", "", "", "java.lang.String"), 68);
        ajc$tjp_7 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getFileGurl", "com.meltara.zh.yst.model.CustomFileBean", "", "", "", "java.lang.String"), 76);
    }

    /**
     * Reads from directly, with no aspect involved; the other ..._aroundBody methods do the same
     * for their fields.
     */
    static final String getFrom_aroundBody0(CustomFileBean bean, JoinPoint point) {
        return bean.from;
    }

    public String getFrom() {
        // A new join point is made on every call, pairing the static part with this bean as both
        // this and target.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        // The result is what the aspect returns, cast to String.
        return (String) aspect.aroundGetValue(new FileFromClosure(os).linkClosureAndJoinPoint(69648));
    }

    static final String getMsgId_aroundBody2(CustomFileBean bean, JoinPoint point) {
        return bean.msgId;
    }

    public String getMsgId() {
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        return (String) aspect.aroundGetValue(new FileMsgIdClosure(os).linkClosureAndJoinPoint(69648));
    }

    static final String getFileId_aroundBody4(CustomFileBean bean, JoinPoint point) {
        return bean.fileId;
    }

    public String getFileId() {
        JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        return (String) aspect.aroundGetValue(new FileIdClosure(os).linkClosureAndJoinPoint(69648));
    }

    /**
     * Writes the field directly; later getFileId calls still go through the aspect.
     */
    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    static final int getFileSize_aroundBody6(CustomFileBean bean, JoinPoint point) {
        return bean.fileSize;
    }

    public int getFileSize() {
        JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        // aroundGetValue returns an Object, so Conversions.intValue turns it into the int result.
        return Conversions.intValue(aspect.aroundGetValue(new FileSizeClosure(os).linkClosureAndJoinPoint(69648)));
    }

    /**
     * Direct write, not routed through the aspect.
     */
    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    static final String getFileName_aroundBody8(CustomFileBean bean, JoinPoint point) {
        return bean.fileName;
    }

    public String getFileName() {
        JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        return (String) aspect.aroundGetValue(new FileNameClosure(os).linkClosureAndJoinPoint(69648));
    }

    /**
     * Direct write; getFileName still reads through the aspect.
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    static final String getTo_aroundBody10(CustomFileBean bean, JoinPoint point) {
        return bean.to;
    }

    /**
     * Same pattern as getFrom, using static part 5.
     */
    public String getTo() {
        JoinPoint point = Factory.makeJP(ajc$tjp_5, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        return (String) aspect.aroundGetValue(new FileToClosure(os).linkClosureAndJoinPoint(69648));
    }

    static final String getFilePurl_aroundBody12(CustomFileBean bean, JoinPoint point) {
        return bean.filePurl;
    }

    public String getFilePurl() {
        JoinPoint point = Factory.makeJP(ajc$tjp_6, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        return (String) aspect.aroundGetValue(new FilePurlClosure(os).linkClosureAndJoinPoint(69648));
    }

    /**
     * Direct write; there is no setter for fileGurl, from, msgId or to.
     */
    public void setFilePurl(String filePurl) {
        this.filePurl = filePurl;
    }

    static final String getFileGurl_aroundBody14(CustomFileBean bean, JoinPoint point) {
        return bean.fileGurl;
    }

    public String getFileGurl() {
        // Uses static part 7, the last one built in the static initializer.
        JoinPoint point = Factory.makeJP(ajc$tjp_7, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        return (String) aspect.aroundGetValue(new FileGurlClosure(os).linkClosureAndJoinPoint(69648));
    }
}
