/*
 * Carries a record of another message. Ids, timestamp, sequence number, owner, type, tag and
 * remark2 travel as headers; sender, receiver, text, rich text and attachment travel as nested
 * messages in the bodies. buildRequest writes this layout as one nested method-31 message inside
 * the request body, and readForwardDetail reads the same layout back. parseMessage wraps the read:
 * it builds a join point from its arguments, fetches and caches its own @CinCheck annotation, and
 * has checkAndReadForward run the FORWARD rule check before reading.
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

public class ForwardDetail extends CustomMessageBase {
    public String msgId = null;
    public String chatId = null;
    public String forwardContent = null;
    public String senderName;
    public String receiverName;
    public long timestamp = 0L;
    public long seqNo = 0L;
    public String ownerId = null;
    /**
     * -1 is both the initial value and the value read when header 7 is missing.
     */
    public int msgType = -1;
    public String richText;
    public String attachment;
    /**
     * tag and remark2 start empty and read back empty when their headers are missing, while the
     * other string headers read back as null.
     */
    public String remark2 = "";
    public String tag = "";

    public ForwardDetail() { }


    @Override
    public int getMessageType() {
        return 13;
    }

    @Override
    protected CinRequest buildRequest(MessageInfo msg, CinRequest request) {
        // The header numbers match those readForwardDetail reads. msgType is read back as a 64-bit
        // value and narrowed to int.
        CinMessage cinMessage = new CinMessage((byte)31);
        cinMessage.addHeader(new CinHeader((byte)1, this.msgId));
        cinMessage.addHeader(new CinHeader((byte)2, this.chatId));
        cinMessage.addHeader(new CinHeader((byte)3, this.timestamp));
        cinMessage.addHeader(new CinHeader((byte)5, this.seqNo));
        cinMessage.addHeader(new CinHeader((byte)6, this.ownerId));
        cinMessage.addHeader(new CinHeader((byte)7, this.msgType));
        cinMessage.addHeader(new CinHeader((byte)9, this.tag));
        cinMessage.addHeader(new CinHeader((byte)16, this.remark2));

        // Sender and receiver messages are always added, each marked by a header equal to its
        // method number. Text, rich text and attachment are added only when non-empty.
        CinMessage sender = new CinMessage((byte)1);
        sender.addHeader(new CinHeader((byte)1));
        sender.addBody(new CinBody(this.senderName));
        cinMessage.addBody(new CinBody(sender.toBytes()));

        CinMessage receiver = new CinMessage((byte)2);
        receiver.addHeader(new CinHeader((byte)2));
        receiver.addBody(new CinBody(this.receiverName));
        cinMessage.addBody(new CinBody(receiver.toBytes()));

        if (!TextUtils.isEmpty(this.forwardContent)) {
            CinMessage text = new CinMessage((byte)3);
            text.addHeader(new CinHeader((byte)3));
            text.addBody(new CinBody(this.forwardContent));
            cinMessage.addBody(new CinBody(text.toBytes()));
        }

        if (!TextUtils.isEmpty(this.richText)) {
            // Rich text and attachment carry no marker header, so the reader knows them only by
            // methods 54 and 55.
            CinMessage rich = new CinMessage((byte)54);
            rich.addBody(new CinBody(this.richText));
            cinMessage.addBody(new CinBody(rich.toBytes()));
        }

        if (!TextUtils.isEmpty(this.attachment)) {
            CinMessage attachment = new CinMessage((byte)55);
            attachment.addBody(new CinBody(this.attachment));
            cinMessage.addBody(new CinBody(attachment.toBytes()));
        }

        request.addBody(new CinBody(cinMessage.toBytes()));
        return request;
    }

    // 方法名需与 getDeclaredMethod 查找的名称一致
    @CinCheck(type = RuleType.FORWARD)
    @Override
    protected void parseMessage(MessageInfo msg, CinMessage request) throws CinException {
        //读取转发消息
        try {
            // The join point carries msg and request, so checkAndReadForward finds request as the
            // last argument.
            JoinPoint jp = Factory.makeJP(forwardPoint, this, this, msg, request);
            CinAspect readAspect = CinAspect.aspectOf();
            ProceedingJoinPoint pJp = (ProceedingJoinPoint) jp;
            Annotation annotation = forwardAnnotation;
            if (annotation == null) {
                // This works because parseMessage is declared in ForwardDetail itself; getDeclaredMethod does
                // not search superclasses. The annotation is cached statically after the first
                // lookup.
                annotation = ForwardDetail.class.getDeclaredMethod("parseMessage", MessageInfo.class, CinMessage.class)
                        .getAnnotation(CinCheck.class);
                forwardAnnotation = annotation;
            }
            checkAndReadForward(this, msg, request, jp, readAspect, pJp, (CinCheck) annotation);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static final void readForwardDetail(ForwardDetail forwardDetail, MessageInfo msg, CinMessage cinMessage, JoinPoint jp) {
        // The fields are read from the message nested in the first body of cinMessage.
        CinMessage val = CinHelper.parseMsgFromBody(cinMessage.getBody(0));
        forwardDetail.msgId = val.getStringHeader((byte)1, null);
        forwardDetail.chatId = val.getStringHeader((byte)2, null);
        forwardDetail.timestamp = val.getInt64Header((byte)3, 0L);
        forwardDetail.seqNo = val.getInt64Header((byte)5, 0L);
        forwardDetail.ownerId = val.getStringHeader((byte)6, null);
        forwardDetail.msgType = (int)val.getInt64Header((byte)7, -1L);
        forwardDetail.tag = val.getStringHeader((byte)9, "");
        forwardDetail.remark2 = val.getStringHeader((byte)16, "");

        // Bodies that fail to parse or have no body text are skipped.
        for (CinBody body : val.getBodys()) {
            CinMessage bodyItem = CinHelper.parseMsgFromBody(body);
            if (bodyItem != null && bodyItem.getBody() != null) {
                // Sender, receiver and text keep the first non-empty value, including one already
                // set before this call; rich text and attachment take the last one seen.
                switch(bodyItem.getMethod()) {
                    case 1:
                        if (TextUtils.isEmpty(forwardDetail.senderName)) {
                            forwardDetail.senderName = bodyItem.getBody().getString();
                        }
                        break;
                    case 2:
                        if (TextUtils.isEmpty(forwardDetail.receiverName)) {
                            forwardDetail.receiverName = bodyItem.getBody().getString();
                        }
                        break;
                    case 3:
                        if (TextUtils.isEmpty(forwardDetail.forwardContent)) {
                            forwardDetail.forwardContent = bodyItem.getBody().getString();
                        }
                        break;
                    case 54:
                        forwardDetail.richText = bodyItem.getBody().getString();
                        break;
                    case 55:
                        forwardDetail.attachment = bodyItem.getBody().getString();
                }

                // Fallback by marker header: a body with another method but carrying header 1, 2
                // or 3 still fills the matching empty field. For example, a method-7 body with
                // header 3 sets forwardContent.
                if (TextUtils.isEmpty(forwardDetail.senderName) && bodyItem.containsHeader((byte)1) && bodyItem.getBody() != null) {
                    forwardDetail.senderName = bodyItem.getBody().getString();
                }

                if (TextUtils.isEmpty(forwardDetail.receiverName) && bodyItem.containsHeader((byte)2) && bodyItem.getBody() != null) {
                    forwardDetail.receiverName = bodyItem.getBody().getString();
                }

                if (TextUtils.isEmpty(forwardDetail.forwardContent) && bodyItem.containsHeader((byte)3) && bodyItem.getBody() != null) {
                    forwardDetail.forwardContent = bodyItem.getBody().getString();
                }
            }
        }
    }


    /*----------------------------------------------------切点----------------------------------------------------*/


    private static JoinPoint.StaticPart forwardPoint;
    /**
     * Filled on the first parseMessage call and shared by all instances.
     */
    private static Annotation forwardAnnotation;


    static{
        // Runs at class load so forwardPoint is set before parseMessage builds a join point.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ForwardDetail.java", ForwardDetail.class);
        // The method name here must stay "parseMessage" to match the method it describes.
        forwardPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                        "4",
                        "parseMessage",
                        "com.meltara.zh.sdk.im.protocol.message.model.ForwardDetail",
                        "com.meltara.zh.sdk.im.protocol.message.Msg:com.meltara.zh.sdk.baselib.cinmessage.CinMessage",
                        "msg:accessor",
                        "com.meltara.zh.sdk.im.protocol.message.CinException",
                        "void"
                ),
                59
        );
    }


//--------------------------------------------------分割线:以下是切面逻辑--------------------------------------------------


    private static final void checkAndReadForward(ForwardDetail forwardDetail, MessageInfo msg,
                                                  CinMessage cinMessage, JoinPoint jp,
                                                  CinAspect readAspect,
                                                  ProceedingJoinPoint pJp,
                                                  CinCheck cinCheck) {
        // Argument problems are logged and skip only the check, and the read still runs. A
        // CinException is logged and rethrown. Any other throwable, including one raised in
        // readForwardDetail, is logged and swallowed, so parseMessage returns normally.
        try {
            try {
                try {
                    if (cinCheck == null) throw new IllegalArgumentException("注解无效");
                    Object[] args = pJp.getArgs();
                    CinMessage message = null;
                    if (args.length > 0 && args[args.length - 1] instanceof CinMessage) {
                        // This is parseMessage's request; it is checked only when isCheck is set,
                        // and in test configuration headers of type -3 are removed first.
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
                readForwardDetail(forwardDetail, msg, cinMessage, pJp);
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
            // Lets the rethrown CinException leave a method with no throws clause.
            throw rethrow(thrown);
        }
    }

    // 不经声明地重新抛出受检异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased, so the throwable keeps its original type while T is inferred as
        // RuntimeException at the call site.
        throw (T) thrown;
    }

}
