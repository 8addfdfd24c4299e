/*
 * Converts between network MessageInfo records and ZHMessage objects, and creates payloads from
 * stored type codes. parseReceived copies header fields from a MessageInfo, derives its status and
 * notify flags, picks a Payload class from the detail's message type through TYPE_MAPPING or
 * special cases for 6 and 9, and fills it with fromDetail. format goes the other way: it accepts
 * only payload types with a DETAIL_MAPPING entry and takes the wire content from Payload.toDetail.
 * getPayloadInstance serves MessageBox.restore by mapping stored msg_type codes through
 * PAYLOAD_MAPPING. All three tables are filled once in static initializers and only read
 * afterwards.
 */
package com.meltara.zh.sdk.im.logic.black.service.message;

import android.text.TextUtils;
import android.util.SparseArray;

import app.card.AtTextDetail;
import app.card.BillNotifyDetail;
import app.card.CardMsg;
import app.card.CustomMsg;
import app.card.FileLinkDetail;
import app.card.ForwardDetail;
import app.card.ImageDetailMessage;
import app.card.ImageTextDetailMessage;
import app.card.MergeDetail;
import app.card.RedPacketDetail;
import app.card.SignalDetail;
import app.card.TextDetail;
import app.card.VoiceDetail;
import app.card.WebLinkDetail;
import app.card.WelcomeDetail;

import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.ZHUtils;
import com.meltara.zh.sdk.im.api.message.constant.MsgDirection;
import com.meltara.zh.sdk.im.api.message.constant.MsgStatus;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.IUserHandler;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.ServiceRouter;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.AtTextPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.BillPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.BusinessCardPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.CallHistoryPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.CustomPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.ExternalPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.FileLinkPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.ImagePayload;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.ImageTextPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.InnerNotifyPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.MergePayload;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.OrderPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.OuterNotifyPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.PaymentPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.PublicCardPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.PublicForwardPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.PublicNotifyPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.RedPacketPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.ShortVideoPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.SignalPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.TextPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.UnknownPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.UserCardPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.VoicePayload;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.WebLinkPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.WelcomePayload;
import com.meltara.zh.sdk.im.protocol.message.CustomMessageBase;
import com.meltara.zh.sdk.im.protocol.message.MessageInfo;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;

public class MessageParser {

    /**
     * Stored payload type code to class, read by getPayloadInstance. Every key is 256 or above,
     * matching MessageBox.restore, which sends only msg_type values of 256 and up here.
     */
    private static final SparseArray<Class<? extends Payload>> PAYLOAD_MAPPING;

    static {
        SparseArray<Class<? extends Payload>> payloadArray = new SparseArray<>();
        payloadArray.put(256, TextPayload.class);
        payloadArray.put(260, InnerNotifyPayload.class);
        payloadArray.put(257, ImagePayload.class);
        payloadArray.put(258, VoicePayload.class);
        payloadArray.put(259, ImageTextPayload.class);
        payloadArray.put(261, UserCardPayload.class);
        payloadArray.put(262, PublicCardPayload.class);
        payloadArray.put(263, AtTextPayload.class);
        payloadArray.put(264, FileLinkPayload.class);
        payloadArray.put(265, WebLinkPayload.class);
        payloadArray.put(266, BillPayload.class);
        payloadArray.put(267, OrderPayload.class);
        payloadArray.put(268, PublicForwardPayload.class);
        payloadArray.put(269, PublicNotifyPayload.class);
        payloadArray.put(270, ExternalPayload.class);
        payloadArray.put(271, MergePayload.class);
        payloadArray.put(277, ShortVideoPayload.class);
        payloadArray.put(272, CustomPayload.class);
        payloadArray.put(273, SignalPayload.class);
        payloadArray.put(274, CallHistoryPayload.class);
        payloadArray.put(276, WelcomePayload.class);
        payloadArray.put(275, BusinessCardPayload.class);
        payloadArray.put(278, RedPacketPayload.class);
        payloadArray.put(280, OuterNotifyPayload.class);
        payloadArray.put(279, PaymentPayload.class);
        payloadArray.put(511, UnknownPayload.class);
        PAYLOAD_MAPPING = payloadArray;
    }

    /**
     * Creates the payload by reflection, which needs an accessible no-argument constructor. An
     * unmapped code such as 281, or any instantiation failure, yields a new UnknownPayload, so the
     * result is never null.
     */
    public static Payload getPayloadInstance(int type) {
        Class<? extends Payload> caseClass = PAYLOAD_MAPPING.get(type);

        if (caseClass != null) {
            try {
                return caseClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new UnknownPayload();
    }

    /**
     * Wire message type, as returned by CustomMessageBase.getMessageType, mapped to a payload
     * class; parseReceived reads it.
     */
    private static final SparseArray<Class<? extends Payload>> TYPE_MAPPING;
    /**
     * Payload type mapped to an outgoing detail class; format only checks that a key exists and
     * refuses types without one.
     */
    private static final SparseArray<Class<? extends CustomMessageBase>> DETAIL_MAPPING;

    static {
        SparseArray<Class<? extends Payload>> array = new SparseArray<>();
        array.put(127, TextPayload.class);
        array.put(252, TextPayload.class);
        array.put(55, AtTextPayload.class);
        array.put(0, ImagePayload.class);
        array.put(1, VoicePayload.class);
        array.put(50, TextPayload.class);
        // parseReceived handles type 9 in its own branch before consulting this table, so this
        // entry is never reached from there.
        array.put(9, CustomPayload.class);
        array.put(54, FileLinkPayload.class);
        array.put(13, PublicForwardPayload.class);
        array.put(56, WebLinkPayload.class);
        array.put(12, ImageTextPayload.class);
        array.put(57, BillPayload.class);
        array.put(33, OrderPayload.class);
        array.put(85, PublicNotifyPayload.class);
        array.put(65, ExternalPayload.class);
        array.put(16, MergePayload.class);
        array.put(68, SignalPayload.class);
        array.put(14, WelcomePayload.class);
        array.put(10, BusinessCardPayload.class);
        array.put(11, RedPacketPayload.class);
        array.put(17, PaymentPayload.class);
        // SparseArray.put replaces an existing key, so this second put for 252 wins and 252
        // resolves to UnknownPayload, not TextPayload.
        array.put(252, UnknownPayload.class);
        TYPE_MAPPING = array;

        SparseArray<Class<? extends CustomMessageBase>> detailMapping = new SparseArray<>();
        detailMapping.put(256, TextDetail.class);
        detailMapping.put(257, ImageDetailMessage.class);
        detailMapping.put(258, VoiceDetail.class);
        detailMapping.put(259, ImageTextDetailMessage.class);
        // Both card kinds, 261 and 262, use CardMsg; 272 and 277 likewise share CustomMsg.
        detailMapping.put(261, CardMsg.class);
        detailMapping.put(262, CardMsg.class);
        detailMapping.put(263, AtTextDetail.class);
        detailMapping.put(264, FileLinkDetail.class);
        detailMapping.put(265, WebLinkDetail.class);
        detailMapping.put(266, BillNotifyDetail.class);
        detailMapping.put(268, ForwardDetail.class);
        detailMapping.put(271, MergeDetail.class);
        detailMapping.put(272, CustomMsg.class);
        detailMapping.put(277, CustomMsg.class);
        detailMapping.put(273, SignalDetail.class);
        detailMapping.put(276, WelcomeDetail.class);
        detailMapping.put(278, RedPacketDetail.class);
        DETAIL_MAPPING = detailMapping;
    }


    /**
     * 解析消息
     */
    public static ZHMessage parseReceived(MessageInfo info) {
        ZHMessage msg = new ZHMessage(info.tag);
        msg.setSequence(info.msgId);
        msg.setDirection(MsgDirection.typeOfValue(info.type));
        msg.setTime(info.timestamp);
        msg.setSenderId(info.chatId);
        msg.setTargetId(info.seqNo);
        // Bit 0x20 takes priority over 0x02: subType 0x22 gives REVOKED, 0x02 gives SUCCESS, and
        // 0x00 or 0x01 gives UNREAD.
        msg.setStatus((info.subType & 0x20) != 0 ? MsgStatus.REVOKED :
                (info.subType & 0x02) != 0 ? MsgStatus.SUCCESS : MsgStatus.UNREAD);
        // The app flag needs an exact "01", while the system flag is also set when note is null or
        // empty, so a message without a note counts as a system notice.
        msg.setAppNotify("01".equals(info.extra));
        msg.setSystemNotify(TextUtils.isEmpty(info.note) || ("01".equals(info.note)));

        Class<? extends Payload> caseClass;
        CustomMessageBase detail = info.getContent();
        // Type 6 picks a card payload from the card id: an id that ZHUtils.isUserId accepts gives
        // UserCardPayload, otherwise PublicCardPayload. These casts rely on types 6 and 9 carrying
        // CardMsg and CustomMsg.
        if (6 == detail.getMessageType()) {
            if (ZHUtils.isUserId(((CardMsg) detail).cardId)) {
                caseClass = UserCardPayload.class;
            } else {
                caseClass = PublicCardPayload.class;
            }
        } else if (9 == detail.getMessageType()) {
            // Type 9 is split by textType in getCustomPayload instead of going through
            // TYPE_MAPPING.
            caseClass = getCustomPayload(((CustomMsg) detail).textType);
        } else {
            caseClass = TYPE_MAPPING.get(detail.getMessageType());
            // A type absent from TYPE_MAPPING, for example 99, falls back to UnknownPayload.
            caseClass = caseClass == null ? UnknownPayload.class : caseClass;
        }

        Payload payload;
        try {
            // A failure in instantiation or in fromDetail is logged and replaced by an empty
            // UnknownPayload, so a message is still returned.
            payload = caseClass.newInstance();
            payload.fromDetail(info.getContent());
        } catch (Exception e) {
            e.printStackTrace();
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_MESSAGE_PARSE).content("消息解析发生错误！").stack(e));
            payload = new UnknownPayload();
        }

        msg.setPayload(payload);
        // Payment messages go to the registered IUserHandler only after the payload is attached,
        // so the handler receives the complete message.
        if (payload.getType() == PayloadTypeDef.PAYMENT) {
            ServiceRouter.getHandler(IUserHandler.class).onPaymentInfo(msg);
        }
        return msg;
    }

    /**
     * Only textType 10 maps to ShortVideoPayload; every other value, including unknown ones, gives
     * CustomPayload.
     */
    private static Class<? extends Payload> getCustomPayload(int textType) {
        switch (textType) {
            case 10:
                return ShortVideoPayload.class;
        }
        return CustomPayload.class;
    }

    /**
     * Throws IllegalArgumentException for a payload type without a DETAIL_MAPPING entry, such as
     * 260 or 267. The casts below also require a ZHMessage whose payload is a Payload.
     */
    public static MessageInfo format(IMessage message) {
        Class<? extends CustomMessageBase> detail = DETAIL_MAPPING.get(message.getPayload().getType());
        if (detail == null) {
            throw new IllegalArgumentException("不支持发送该类型消息！");
        }

        MessageInfo msg = new MessageInfo();
        msg.tag = message.getId();
        msg.deleted = ((ZHMessage) message).isVerify();
        msg.chatId = message.getSenderId();
        msg.seqNo = message.getTargetId();
        msg.timestamp = message.getTime();
        // The detail object is built by the payload itself; the DETAIL_MAPPING class checked above
        // only gates the call. Direction, status and sequence are not copied into the outgoing
        // record.
        msg.content = ((Payload) message.getPayload()).toDetail();
        return msg;
    }
}
