/*
 * Decodes received CinMessage packets into MessageInfo objects and encodes outgoing MessageInfo
 * objects into CinRequest packets. On receipt, handleMessage takes one of three paths. A method 86
 * packet whose bodies each hold a sub-message goes through dispatchBodies. Any other method 86
 * packet becomes a single bill notice. Every other method is read by parseHeader and gets a
 * content object chosen by header 10. Each path ends in dispatchMessage, which lets the content
 * object parse the packet and then calls the listener. Body decryption rewrites the packet's
 * bodies in place, so it runs before parseMessage reads them. buildRequest runs the reverse path
 * for sending.
 */
package com.meltara.zh.sdk.im.protocol.message;

import android.text.TextUtils;

import app.card.AtTextDetail;
import app.card.BillNotifyDetail;
import app.card.BusinessCardMsg;
import app.card.CardMsg;
import app.card.CustomMsg;
import app.card.ExtendedDetail;
import app.card.FileLinkDetail;
import app.card.ForwardDetail;
import app.card.ImageDetailMessage;
import app.card.ImageTextDetailMessage;
import app.card.MergeDetail;
import app.card.OrderDetail;
import app.card.PaymentDetail;
import app.card.PayloadDetail;
import app.card.PublicNotifyDetail;
import app.card.QuoteDetail;
import app.card.RedPacketDetail;
import app.card.SignalDetail;
import app.card.TextDetail;
import app.card.UnknownDetail;
import app.card.VoiceDetail;
import app.card.WebLinkDetail;
import app.card.WelcomeDetail;

import com.meltara.zh.sdk.baselib.api.ZHEnvironment;
import com.meltara.zh.sdk.baselib.cinmessage.CinBody;
import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinHelper;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.GlobalConf;
import com.meltara.zh.sdk.baselib.utils.ZHUtils;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;

import java.util.ArrayList;

/**
 * 消息解析类
 */
public class MessageCodec {
    /**  消息接收监听器 */
    public interface MsgListener {
        /**
         * 收到新消息
         * @param info - 消息实体
         */
        void onMsg(MessageInfo info);
    }

    /**
     * 接受到消息
     * @param request - 网络包
     * @param listener - 回调接口
     * @throws CinException - 解析异常
     */
    public static void handleMessage(CinMessage request, MsgListener listener) throws CinException {
        // Called once per received packet. A CinException from the required-field check,
        // decryption or content parsing is thrown to the caller, and anything the listener throws
        // also passes straight through.
        byte method = request.getMethod();
        // 方法86且事件不为4、消息类型不为57时，逐个解析消息体
        if (method == 86 && 4L != request.getInt64Header((byte) 13, 0L) && 57L != request.getInt64Header((byte) 10, 0L)) {
            // Each body becomes its own message, and nothing below runs for such packets.
            dispatchBodies(request, listener);
            return;
        }

        MessageInfo msg;
        int messageType;
        // Method 86 packets that did not take the body path never read header 10 and always become
        // a bill notice.
        if (method == 86) {
            msg = new MessageInfo();
            // msgId and timestamp share one value: header 21, else header 6, else the local clock.
            // For example, header 21 absent and header 6 = 1500 give both 1500.
            msg.msgId = msg.timestamp = request.getInt64Header((byte) 21, 0L);
            if(msg.msgId <= 0) {
                msg.msgId = msg.timestamp = request.getInt64Header((byte) 6, 0L);
                if(msg.msgId <= 0) {
                    msg.msgId = msg.timestamp = System.currentTimeMillis();
                }
            }
            msg.subType = (int) request.getInt64Header((byte) 19, 0L);
            msg.tag = request.getStringHeader((byte) 3, null);
            String strTo = request.getStringHeader((byte) 33, "0");
            msg.seqNo = request.getInt64Header((byte) 1, 0L);
            // An empty header 33 counts as 0, and a non-numeric one makes Long.parseLong throw
            // NumberFormatException. A result of 0 or less falls back to seqNo, e.g. an empty
            // header 33 with header 1 = 42 gives chatId 42.
            msg.chatId = Long.parseLong(TextUtils.isEmpty(strTo) ? "0" : strTo);
            if (msg.chatId <= 0) {
                msg.chatId = msg.seqNo;
            }
            // Throws before any content is built when the tag is empty or either id is 0 or less.
            checkRequired(msg);
            msg.content = new BillNotifyDetail();
        } else {
            // A missing header 10 defaults to 127, so a packet without a type is read as text.
            messageType = (int) request.getInt64Header((byte) 10, 127L);
            msg = parseHeader(request);
            switch (messageType) {
                // 文本消息
                case 127:
                    msg.content = new TextDetail();
                    // Must run before parseMessage in dispatchMessage reads the bodies. Cases that
                    // skip this call hand the bodies to their content object as received.
                    decryptBodies(request);
                    break;
                // 图片消息
                case 0:
                    msg.content = new ImageDetailMessage();
                    decryptBodies(request);
                    break;
                // 语音消息
                case 1:
                    msg.content = new VoiceDetail();
                    decryptBodies(request);
                    break;
                // @消息
                case 55:
                    msg.content = new AtTextDetail();
                    decryptBodies(request);
                    break;
                // 引用消息
                case 996:
                    msg.content = new QuoteDetail();
                    break;
                // 转发消息
                case 13:
                    msg.content = new ForwardDetail();
                    decryptBodies(request);
                    break;
                // Web链接消息|文件链接消息
                case 56:
                    // Decrypted first because body 0 is parsed here to pick the content class.
                    // Header 24 equal to 1 gives a file link, while any other value or an
                    // unparsable body gives a web link.
                    decryptBodies(request);
                    CinMessage linkMsg = CinHelper.parseMsgFromBody(request.getBody(0));
                    if (linkMsg != null) {
                        long msgType = linkMsg.getLong((byte) 24);
                        msg.content = (1L == msgType ? new FileLinkDetail() : new WebLinkDetail());
                    } else {
                        msg.content = new WebLinkDetail();
                    }
                    break;
                case 54:
                    msg.content = new FileLinkDetail();
                    decryptBodies(request);
                    break;
                case 50:
                    msg.content = new PaymentDetail();
                    break;
                // 信令消息
                case 68:
                    msg.content = new SignalDetail();
                    decryptBodies(request);
                    break;
                // 图文混合消息，头22为6时按文件链接消息处理
                case 12:
                    // Header 22 defaults to 1, so only an explicit 6 switches to file-link
                    // content. Both variants are decrypted.
                    int subType = (int) request.getInt64Header((byte) 22, 1L);
                    if (subType == 6) {
                        msg.content = new FileLinkDetail();
                    } else {
                        msg.content = new ImageTextDetailMessage();
                    }
                    decryptBodies(request);
                    break;
                // 卡片消息
                case 6:
                    msg.content = new CardMsg();
                    decryptBodies(request);
                    break;
                // 红包消息
                case 11:
                    msg.content = new RedPacketDetail();
                    break;
                case 17:
                    msg.content = new PayloadDetail();
                    break;
                case 65:
                    msg.content = new QuoteDetail();
                    break;
                // 欢迎语消息
                case 14:
                    msg.content = new WelcomeDetail();
                    break;
                case 57:
                    msg.content = new BillNotifyDetail();
                    break;
                // 合并消息
                case 16:
                    msg.content = new MergeDetail();
                    break;
                // 自定义消息
                case 9:
                    msg.content = new CustomMsg();
                    decryptBodies(request);
                    break;
                case 10:
                    msg.content = new BusinessCardMsg();
                    break;
                // 订单消息
                case 33:
                    msg.content = new OrderDetail();
                    decryptBodies(request);
                    break;
                default:
                    msg.content = new UnknownDetail();
            }
        }

        dispatchMessage(msg, request, listener);
    }

    /**
     * 处理收到的消息
     * @param msg - 消息实体
     * @param request - 消息包
     * @param listener - 回调
     * @throws CinException
     */
    private static void dispatchMessage(MessageInfo msg, CinMessage request, MsgListener listener) throws CinException {
        try {
            // The content object reads its own fields from the packet, and any CinException it
            // throws is sorted by code below.
            msg.content.parseMessage(msg, request);
        } catch (CinException ce) {
            ZLog.I("CinCheck", "【消息校验失败】", ce);
            StringBuilder strBuilder = new StringBuilder("【消息校验失败】");
            strBuilder.append("消息Detail校验失败")
                    .append(",msgId=").append(msg.tag)
                    .append(",msgType=").append(msg.content.getMessageType())
                    .append(",senderId=").append(msg.chatId)
                    .append(",targetId=").append(msg.seqNo)
                    .append(",seq=").append(msg.msgId);
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_MESSAGE_PARSE).content(strBuilder.toString()).stack(ce));
            // 格式校验失败
            if (ce.getCode() == CheckCode.FORMAT_FAILED) {
                CustomMsg custom = new CustomMsg();
                custom.textType = 1;
                custom.ok = false;
                custom.content = "消息格式错误";
                msg.content = custom;
                listener.onMsg(msg);
                return;
            }
            // 枚举值超出范围，将消息当成是未知消息
            else if (ce.getCode() == CheckCode.OUT_RANGE) {
                // The message is parsed again as unknown content. If that also fails, the error is
                // only logged and the message is still delivered with whatever that parse set.
                msg.content = new UnknownDetail();
                try {
                    msg.content.parseMessage(msg, request);
                } catch (CinException ce2) {
                    ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_MESSAGE_PARSE).content("将枚举校验失败的消息转未知消息发生异常,msgId="+msg.tag).stack(ce2));
                }
                listener.onMsg(msg);
                return;
            } else {
                // Every other code leaves the listener uncalled and propagates to the caller.
                throw ce;
            }
        }

        // 类型为9且textType为5的消息不回调
        if (msg.content.getMessageType() == 9 && ((CustomMsg)msg.content).textType == 5) {
            // Dropped without a callback and without reading headers 38 and 39.
            return;
        }

        // Read from the packet passed in, which for dispatchBodies is the body sub-message, not
        // the outer packet.
        msg.extra = request.getStringHeader((byte) 38, null);
        msg.note = request.getStringHeader((byte) 39, null);
        listener.onMsg(msg);
    }

    /**
     * 逐个解析消息包中的子消息
     * @param request - 消息包
     * @param listener - 消息回调
     * @throws CinException
     */
    private static void dispatchBodies(CinMessage request, MsgListener listener) throws CinException {
        // Sender and target are read once from the outer packet and copied into every sub-message.
        // The sender falls back to header 1 when header 33 is empty or not positive.
        String strTo = request.getStringHeader((byte) 33, "0");
        long senderId = Long.parseLong(TextUtils.isEmpty(strTo) ? "0" : strTo);
        long targetId = request.getInt64Header((byte) 1, 0L);
        if (senderId <= 0) {
            senderId = targetId;
        }
        MessageInfo msg = new MessageInfo();
        for (CinBody body : request.getBodys()) {
            CinMessage bodyMsg = CinHelper.parseMsgFromBody(body);
            if (bodyMsg == null) {
                continue;
            }
            msg.chatId = senderId;
            msg.seqNo = targetId;
            // The default is empty, so a body without header 3 fails checkRequired.
            msg.tag = bodyMsg.getStringHeader((byte) 3, "");

            // Sub-messages take id and time from headers 5 and 4 rather than 21 and 6, with the
            // same clock fallback.
            msg.msgId = msg.timestamp = bodyMsg.getInt64Header((byte) 5, 0L);
            if(msg.msgId <= 0) {
                msg.msgId = msg.timestamp = bodyMsg.getInt64Header((byte) 4, 0L);
                if(msg.msgId <= 0) {
                    msg.msgId = msg.timestamp = System.currentTimeMillis();
                }
            }
            // A failing body throws out of the loop, so later bodies of the packet are not
            // delivered.
            checkRequired(msg);

            msg.content = new PublicNotifyDetail();
            dispatchMessage(msg, bodyMsg, listener);

            // Each body gets its own MessageInfo, so objects already handed to the listener are
            // not overwritten by the next body.
            msg = new MessageInfo();
        }
    }

    /**
     * Fills the common fields for packets other than method 86. Tag and chat id come from
     * different headers per method, and checkRequired runs last so that every branch is validated.
     */
    private static MessageInfo parseHeader(CinMessage request) throws CinException {
        MessageInfo msg = new MessageInfo();
        msg.msgId = msg.timestamp = request.getInt64Header((byte) 21, 0L);
        if(msg.msgId <= 0) {
            msg.msgId = msg.timestamp = request.getInt64Header((byte) 6, 0L);
            if(msg.msgId <= 0) {
                msg.msgId = msg.timestamp = System.currentTimeMillis();
            }
        }
        // 消息子类型
        msg.subType = (int) request.getInt64Header((byte) 19, 0L);
        byte method = request.getMethod();
        if (method == 17) {
            msg.tag = request.getHexStrHeader((byte) 5, null);
            msg.chatId = request.getInt64Header((byte) 22, 0L);
            msg.seqNo = request.getInt64Header((byte) 1, 0L);
        } else if(method == 31) {
            // Method 31 reads header 5 as a plain string rather than hex, and resolves chatId from
            // header 33 with the same fallback to seqNo as handleMessage.
            msg.tag = request.getStringHeader((byte) 5, null);
            msg.seqNo = request.getInt64Header((byte) 1, 0L);
            String strTo = request.getStringHeader((byte) 33, "0");
            msg.chatId = Long.parseLong(TextUtils.isEmpty(strTo) ? "0" : strTo);
            if (msg.chatId <= 0) {
                msg.chatId = msg.seqNo;
            }
        } else {
            // 客户端消息唯一标识
            msg.tag = request.getHexStrHeader((byte) 5, null);
            // 会话ID(用户/群组)
            msg.seqNo = msg.chatId = request.getInt64Header((byte) 1, 0L);
        }
        // 子类型带标志位2时，类型记为1
        if ((msg.subType & 2) != 0) {
            // Example: subType 3 gives 3 & 2 = 2, so type becomes 1, while subType 1 leaves type
            // unchanged. Only method 2 packets then replace chatId with header 2.
            msg.type = 1;
            if (method == 2) {
                msg.chatId = request.getInt64Header((byte) 2, 0L);
            }
        }
        checkRequired(msg);
        return msg;
    }

    /**
     * 参数校验
     * @param msg - 消息实体
     * @throws CinException - 参数校验异常
     */
    private static void checkRequired(MessageInfo msg) throws CinException {
        // Only tag, chatId and seqNo are checked. Every caller has already filled msgId, at worst
        // from the clock.
        if (TextUtils.isEmpty(msg.tag)) {
            throw new CinException(CheckCode.BASE_LACK,"消息ID不可为空");
        }
        if (msg.chatId <= 0 || msg.seqNo <= 0) {
            throw new CinException(CheckCode.BASE_LACK,"消息senderId和targetId不可为空");
        }
    }

    /**
     * 解析带密钥的消息体
     * @param request - 消息包
     * @throws CinException - 解析异常
     */
    private static void decryptBodies(CinMessage request) throws CinException {
        byte[] uuid = request.getBytesHeader((byte) 28);
        // 没uuid则无需解密
        if (uuid == null) {
            return;
        }
        ArrayList<CinBody> bodies = request.getBodys();
        // Header 18 equal to 2 selects SMS4. Any other value, including the default 255 when the
        // header is absent, selects AES. buildRequest writes 1, so messages it encrypts decode as
        // AES.
        CinHelper.MESSAGE_ENC_TYPE encType = request.getInt64Header((byte) 18, 255L) == 2L ? CinHelper.MESSAGE_ENC_TYPE.SMS4 : CinHelper.MESSAGE_ENC_TYPE.AES;
        for (CinBody body : bodies) {
            // Bodies without a value are left alone, and the others are replaced in place. A
            // failure partway through leaves the earlier bodies already decoded when the exception
            // is thrown.
            if (body.getValue() != null) {
                body.setValue(CinHelper.getDecodeToken(body.getValue(), CinHelper.token, uuid, encType));
                if(body.getValue() == null) {
                    throw new CinException(CheckCode.DECODE_FAILED,"消息解密失败，解析后内容为空");
                }
            }
        }
    }

    /**
     * 发送消息
     * @param msg - 消息实体
     * @return - 消息网络实体
     */
    public static CinRequest buildRequest(MessageInfo msg) {
        CinRequest request;
        // The method follows seqNo: group ids use 17, public ids 31 and all others 2, the same
        // three methods parseHeader distinguishes on receipt.
        if (ZHUtils.isGroupId(msg.seqNo)) {
            request = new CinRequest((byte) 17);
            request.addHeader(new CinHeader((byte) 22, msg.chatId));
            request.addHeader(new CinHeader((byte) 5, CinHelper.toByteArray(msg.tag)));
        }else if (ZHUtils.isPublicId(msg.seqNo)) {
            request = new CinRequest((byte) 31);
            request.addHeader(new CinHeader((byte) 13, 1L));
            // Here the tag's raw string bytes go into header 5, matching the string read for
            // method 31. The other two branches convert it with CinHelper.toByteArray, matching
            // the hex read.
            request.addHeader(new CinHeader((byte) 5, msg.tag.getBytes()));
        }else {
            request = new CinRequest((byte) 2);
            if (msg.deleted) {
                request.addHeader(new CinHeader((byte) 13, 81L));
            }else {
                request.addHeader(new CinHeader((byte) 13, 1L));
            }
            request.addHeader(new CinHeader((byte) 5, CinHelper.toByteArray(msg.tag)));
        }
        // 会话ID(用户/对公/群组)
        request.addHeader(new CinHeader((byte) 2, msg.seqNo));

        int messageType = msg.content.getMessageType();
        // Text (127) sends no header 10, which the receiving side treats as 127 by default.
        if (messageType != 127) {
            // 类型54按类型56发送
            if (messageType == 54) {
                // On receipt, type 56 is split back into file or web link by header 24 of body 0.
                request.addHeader(new CinHeader((byte) 10, (byte) 56));
            } else {
                request.addHeader(new CinHeader((byte) 10, messageType));
                // 类型13额外带上会话ID
                if (messageType == 13) {
                    request.addHeader(new CinHeader((byte) 18, msg.seqNo));
                }
            }
        }
        // 构建消息内容
        CinRequest sendMsg = msg.content.buildRequest(msg, request);

        // 指定类型的消息在有token时加密消息体（ST环境下发往固定账号的除外）
        if ((msg.seqNo != 699999999999L || GlobalConf.ENV != ZHEnvironment.ST) && !msg.readFlag && (messageType == 127 || messageType == 6 || messageType == 55) && CinHelper.token != null) {
            // messageType is the content's own type, so type 54 sent as 56 is never encrypted. A
            // fresh value from CinHelper.getUUID goes in header 28, and header 18 = 1 makes
            // decryptBodies choose AES.
            byte[] uuid = CinHelper.getUUID();
            sendMsg.addHeader(new CinHeader((byte) 28, uuid));
            sendMsg.addHeader(new CinHeader((byte) 18, 1L));
            for (CinBody body : sendMsg.getBodys()) {
                // Every body of the request built by the content object is overwritten in place
                // with its encoded value.
                body.setValue(CinHelper.getEncodeToken(body.getValue(), CinHelper.token, uuid, CinHelper.MESSAGE_ENC_TYPE.AES));
            }
        }
        return sendMsg;
    }

}
