/*
 * Carries a file-link message: a file's name, size, type code and an optional link URL, which it
 * writes into an outgoing request and reads back from an incoming one. buildRequest packs the
 * fields into one nested message using headers 24 to 28 and an optional method-3 body.
 * parseMessage picks one of two readers by header 10. Each reader first has CinAspect run the rule
 * check named by its @CinCheck annotation, then parses the fields. The join-point static parts
 * built at class load and the lazily cached annotations are static, so all instances share them.
 */
package app.card;

import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.cinmessage.CinBody;
import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinHelper;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.GlobalConf;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.im.aop.CinAspect;
import com.meltara.zh.sdk.im.aop.CinCheck;
import com.meltara.zh.sdk.im.aop.verify.RuleType;
import com.meltara.zh.sdk.im.protocol.message.CinException;
import com.meltara.zh.sdk.im.protocol.message.CustomMessageBase;
import com.meltara.zh.sdk.im.protocol.message.MessageInfo;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Both readers write straight into this instance's public fields. A header that is absent leaves
 * its field as it was, so on a new object fileName stays null and fileSize and fileType stay 0;
 * the image-text reader is the exception and always sets linkUrl.
 */
public class FileLinkDetail extends CustomMessageBase {
    public String fileName = null;
    public long fileSize = 0L;
    public int fileType;             // 0=doc, 1=pdf, 2=xls, 3=ppt
    /**
     * When null or empty, buildRequest sends no header 28 and no nested link body.
     */
    public String linkUrl = null;

    public FileLinkDetail() {
    }

    @Override
    public int getMessageType() {
        return 54;
    }

    @Override
    protected CinRequest buildRequest(MessageInfo msg, CinRequest request) {
        // The nested method-2 message is serialized into a single request body, and its layout is
        // the one readFileOutDetail parses.
        CinMessage cinMessage = new CinMessage((byte)2);
        cinMessage.addHeader(new CinHeader((byte)24, 1L));
        cinMessage.addHeader(new CinHeader((byte)25, this.fileName));
        // The type is sent as text: 0 to 3 become extensions, and any other value becomes an empty
        // string, which extensionToType maps back to -1.
        cinMessage.addHeader(new CinHeader((byte)26, this.typeToExtension(this.fileType)));
        cinMessage.addHeader(new CinHeader((byte)27, this.fileSize));
        if(!TextUtils.isEmpty(linkUrl)) {
            cinMessage.addHeader(new CinHeader((byte)28, linkUrl));
            // The link is written twice, as header 28 and as a nested method-3 body; when reading,
            // the body wins and header 28 is only a fallback.
            CinMessage body= new CinMessage((byte)3);
            body.addBody(new CinBody(linkUrl));
            cinMessage.addBody(body.toBytes());
        }
        request.addBody(new CinBody(cinMessage.toBytes()));
        return request;
    }

    // 方法名需与 getDeclaredMethod 查找的名称一致
    @CinCheck(type = RuleType.FILE_LINK_IMG_TXT)
    private void readFileLink(MessageInfo msg, CinMessage cinMessage) throws CinException {
        //读取图文消息
        try {
            // The join point wraps msg and cinMessage in that order, so getArgs in
            // checkAndReadFileLink finds cinMessage as the last argument.
            JoinPoint jp = Factory.makeJP(fileLinkPoint, this, this, msg, cinMessage);
            CinAspect readAspect = CinAspect.aspectOf();
            ProceedingJoinPoint pJp = (ProceedingJoinPoint) jp;
            Annotation annotation = fileLinkAnnotation;
            // Only the first call does the reflective lookup; the result is kept in the static
            // fileLinkAnnotation, and getDeclaredMethod can see this method even though it is
            // private.
            if (annotation == null) {
                annotation = FileLinkDetail.class.getDeclaredMethod("readFileLink", MessageInfo.class, CinMessage.class)
                        .getAnnotation(CinCheck.class);
                fileLinkAnnotation = annotation;
            }
            checkAndReadFileLink(this, msg, cinMessage, jp, readAspect, pJp, (CinCheck) annotation);
        } catch (Throwable thrown) {
            // rethrow lets a CinException leave with its own type and without wrapping.
            throw rethrow(thrown);
        }
    }

    /**
     * Same sequence as readFileLink, but with the FILE_LINK_OUT rule, fileOutPoint and
     * readFileOutDetail.
     */
    @CinCheck(type = RuleType.FILE_LINK_OUT)
    private void readFileOut(MessageInfo msg, CinMessage cinMessage) throws CinException {
        //读取外链消息
        try {
            JoinPoint jp = Factory.makeJP(fileOutPoint, this, this, msg, cinMessage);
            CinAspect readAspect = CinAspect.aspectOf();
            ProceedingJoinPoint pJp = (ProceedingJoinPoint) jp;
            Annotation annotation = fileOutAnnotation;
            if (annotation == null) {
                annotation = FileLinkDetail.class.getDeclaredMethod("readFileOut", MessageInfo.class, CinMessage.class)
                        .getAnnotation(CinCheck.class);
                fileOutAnnotation = annotation;
            }
            checkAndReadFileOut(this, msg, cinMessage, jp, readAspect, pJp, (CinCheck) annotation);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    protected void parseMessage(MessageInfo msg, CinMessage request) throws CinException {
        // A missing header 10 defaults to 0x7F, which is not 12, so messages without it go to the
        // out-link reader readFileOut.
        if (12L == request.getInt64Header((byte) 10, 0x7F)) {
            // Only a header 10 of exactly 12 picks the image-text reader; for example, 11 goes to
            // readFileOut.
            readFileLink(msg, request);
        } else {
            readFileOut(msg, request);
        }
    }

    private static final void readFileLinkDetail(FileLinkDetail detail, MessageInfo msg, CinMessage sm, JoinPoint jp) {
        // The fields sit in a message nested in the first body of sm. Here headers 1, 2 and 3 hold
        // name, size and numeric type, unlike the 25 to 28 used by the out-link layout.
        CinMessage val = CinHelper.parseMsgFromBody(sm.getBody(0));
        for (CinHeader cinHeader : val.getHeaders()) {
            switch (cinHeader.getType()) {
                case 1: {
                    detail.fileName = cinHeader.getString();
                    break;
                }
                case 2: {
                    detail.fileSize = cinHeader.getInt64();
                    break;
                }
                case 3: {
                    // The 64-bit value is narrowed to int directly, without going through
                    // extensionToType.
                    detail.fileType = (int) cinHeader.getInt64();
                }
            }
        }
        // Set on every read: to the nested body's text, or to an empty string when there is no
        // body.
        detail.linkUrl = (val.getBody() == null ? "" : val.getBody().getString());
    }

    private static final void readFileOutDetail(FileLinkDetail detail, MessageInfo msg, CinMessage sm, JoinPoint jp) {
        // Any exception here other than CinException is logged by checkAndReadFileOut and not
        // passed on, so the fields already set are kept.
        CinMessage val = CinHelper.parseMsgFromBody(sm.getBody(0));
        if (val.getBodys() != null) {
            for (CinBody body : val.getBodys()) {
                CinMessage cmdToMessageBodyItem = CinHelper.parseMsgFromBody(body);
                // Only the first nested method-3 message that yields non-empty text sets linkUrl.
                // An empty result leaves it empty, so a later body can still fill it.
                if(cmdToMessageBodyItem != null && cmdToMessageBodyItem.getMethod()== 3 && TextUtils.isEmpty(detail.linkUrl)) {
                    detail.linkUrl = cmdToMessageBodyItem.getStringBody("");
                }
            }
        }

        for (CinHeader cinHeader : val.getHeaders()) {
            switch (cinHeader.getType()) {
                case 25: {
                    detail.fileName = cinHeader.getString();
                    break;
                }
                case 27: {
                    detail.fileSize = cinHeader.getInt64();
                    break;
                }
                case 26: {
                    detail.fileType = extensionToType(cinHeader.getString());
                    break;
                }
                case 28: {
                    // Header 28 fills linkUrl only when no nested body supplied one.
                    if(TextUtils.isEmpty(detail.linkUrl)) {
                        detail.linkUrl = cinHeader.getString();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Matches case-insensitively. Null or empty gives -1, and a single digit is read as its value:
     * "2" gives 2 and "7" gives 7. "12" fails the length test and falls through to -1, "DOCX"
     * gives 0, and "txt" gives -1.
     */
    public static int extensionToType(String ext) {
        int type = -1;
        if (TextUtils.isEmpty(ext)) {
            type = -1;
        } else if (ext.length() == 1 && Character.isDigit(ext.charAt(0))) {
            type = Integer.parseInt(ext);
        } else if (ext.equalsIgnoreCase("doc") || ext.equalsIgnoreCase("docx")) {
            type = 0;
        } else if (ext.equalsIgnoreCase("pdf")) {
            type = 1;
        } else if (ext.equalsIgnoreCase("xls") || ext.equalsIgnoreCase("xlsx")) {
            type = 2;
        } else if (ext.equalsIgnoreCase("ppt") || ext.equalsIgnoreCase("pptx")) {
            type = 3;
        }

        return type;
    }

    /**
     * Inverse of extensionToType for 0 to 3 only, always returning the short form: a received
     * "docx" (type 0) is sent back as "doc". Any other type gives an empty string.
     */
    private String typeToExtension(int type) {
        String ext = "";
        if (type == 0) {
            ext = "doc";
        } else if (type == 1) {
            ext = "pdf";
        } else if (type == 2) {
            ext = "xls";
        } else if (type == 3) {
            ext = "ppt";
        }

        return ext;
    }


    /*----------------------------------------------------切点----------------------------------------------------*/


    private static JoinPoint.StaticPart fileLinkPoint;
    /**
     * Null until the first call of readFileLink or readFileOut fills it. The fields are
     * unsynchronized, so concurrent first calls may each do the lookup.
     */
    private static Annotation fileLinkAnnotation;
    private static JoinPoint.StaticPart fileOutPoint;
    private static Annotation fileOutAnnotation;

    static{
        // The join points must exist before readFileLink or readFileOut runs, because makeJP reads
        // these static fields.
        initJoinPoints();
    }


    private static void initJoinPoints() {
        // Builds the static parts that readFileLink and readFileOut pass to Factory.makeJP, each
        // describing a method execution of the named method.
        Factory factory = new Factory("FileLinkDetail.java", FileLinkDetail.class);
        // The method name in this signature must stay "readFileLink", and the one below must stay
        // "readFileOut", to match the methods they describe.
        fileLinkPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                        "2",
                        "readFileLink",
                        "com.meltara.zh.sdk.im.protocol.message.model.FileLinkDetail",
                        "com.meltara.zh.sdk.im.protocol.message.Msg:com.meltara.zh.sdk.baselib.cinmessage.CinMessage",
                        "msg:accessor",
                        "com.meltara.zh.sdk.im.protocol.message.CinException",
                        "void"
                ),
                43
        );
        fileOutPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                        "2",
                        "readFileOut",
                        "com.meltara.zh.sdk.im.protocol.message.model.FileLinkDetail",
                        "com.meltara.zh.sdk.im.protocol.message.Msg:com.meltara.zh.sdk.baselib.cinmessage.CinMessage",
                        "msg:accessor",
                        "com.meltara.zh.sdk.im.protocol.message.CinException",
                        "void"
                ),
                64
        );
    }


//--------------------------------------------------分割线:以下是切面逻辑--------------------------------------------------


    private static final void checkAndReadFileLink(FileLinkDetail detail, MessageInfo msg,
                                                   CinMessage sm, JoinPoint jp,
                                                   CinAspect readAspect,
                                                   ProceedingJoinPoint pJp,
                                                   CinCheck cinCheck) {
        // Errors are sorted by kind. A missing annotation, or a last argument that is not a
        // CinMessage, throws IllegalArgumentException; it is logged and skips only the check, so
        // the parse still runs unchecked. A CinException is logged and rethrown. Any other
        // throwable, including one from readFileLinkDetail, is logged and swallowed.
        try {
            try {
                try {
                    if (cinCheck == null) throw new IllegalArgumentException("注解无效");
                    Object[] args = pJp.getArgs();
                    CinMessage message = null;
                    // With args [msg, cinMessage] the length is 2 and args[1] is tested; a null
                    // cinMessage fails instanceof and takes the error branch.
                    if (args.length > 0 && args[args.length - 1] instanceof CinMessage) {
                        message = (CinMessage) args[args.length - 1];
                        // Without isCheck the message is parsed with no rule check; in test
                        // configuration, headers of type -3 are removed before the check.
                        if (message.isCheck) {
                            if (GlobalConf.isTest()) {
                                message.removeHeaders((byte) -3);
                            }
                            CinAspect.ajc$inlineAccessMethod$com_meltara_zh_sdk_im_aop_CinAspect$com_meltara_zh_sdk_im_aop_CinAspect$aspectCheck(readAspect,
                                    message, cinCheck.type());
                        }
                    } else {
                        throw new IllegalArgumentException("注解使用错误，没有找到CinMsgAccessor参数");
                    }
                } catch (IllegalArgumentException e) {
                    ZLog.E("CinCheck", e.getMessage());
                    ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_MESSAGE_CHECK)
                            .content("校验参数异常，导致消息未校验")
                            .stack(e));
                }
                //前置切面逻辑结束后，执行方法正常逻辑
                readFileLinkDetail(detail, msg, sm, pJp);
            } catch (CinException e) {
                ZLog.E("CinCheck", e.getMessage());
                throw e;
            } catch (Throwable e) {
                ZLog.E("CinCheck", e.getMessage());
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_MESSAGE_CHECK)
                        .content("校验逻辑异常，导致消息未正常校验")
                        .stack(e));
            }
        } catch (Throwable thrown) {
            // Lets the CinException rethrown above leave a method that declares no checked
            // exceptions.
            throw rethrow(thrown);
        }
    }

    /**
     * Same flow as checkAndReadFileLink, with readFileOutDetail as the parser and the
     * FILE_LINK_OUT rule.
     */
    private static final void checkAndReadFileOut(FileLinkDetail detail, MessageInfo msg,
                                                  CinMessage sm, JoinPoint jp,
                                                  CinAspect readAspect,
                                                  ProceedingJoinPoint pJp,
                                                  CinCheck cinCheck) {
        try {
            try {
                try {
                    if (cinCheck == null) throw new IllegalArgumentException("注解无效");
                    Object[] args = pJp.getArgs();
                    CinMessage message = null;
                    if (args.length > 0 && args[args.length - 1] instanceof CinMessage) {
                        message = (CinMessage) args[args.length - 1];
                        if (message.isCheck) {
                            if (GlobalConf.isTest()) {
                                message.removeHeaders((byte) -3);
                            }
                            CinAspect.ajc$inlineAccessMethod$com_meltara_zh_sdk_im_aop_CinAspect$com_meltara_zh_sdk_im_aop_CinAspect$aspectCheck(readAspect,
                                    message, cinCheck.type());
                        }
                    } else {
                        throw new IllegalArgumentException("注解使用错误，没有找到CinMsgAccessor参数");
                    }
                } catch (IllegalArgumentException e) {
                    ZLog.E("CinCheck", e.getMessage());
                    ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_MESSAGE_CHECK)
                            .content("校验参数异常，导致消息未校验")
                            .stack(e));
                }
                //前置切面逻辑结束后，执行方法正常逻辑
                readFileOutDetail(detail, msg, sm, pJp);
            } catch (CinException e) {
                ZLog.E("CinCheck", e.getMessage());
                throw e;
            } catch (Throwable e) {
                ZLog.E("CinCheck", e.getMessage());
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_MESSAGE_CHECK)
                        .content("校验逻辑异常，导致消息未正常校验")
                        .stack(e));
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // 不经声明地重新抛出受检异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so no throws clause is needed. The
        // erased cast lets the throwable propagate unchanged, and writing "throw rethrow(...)"
        // tells the compiler the statement ends the method.
        throw (T) thrown;
    }

}
