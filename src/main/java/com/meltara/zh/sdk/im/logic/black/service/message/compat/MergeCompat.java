/*
 * Rebuilds a merged message from a database row. The msg_multimedia blob gives the title and
 * summary headers, and each of its bodies is parsed as a complete sub-message and decoded through
 * MessageCodec. The decoder's callbacks collect MergedMessage entries into the payload's list. The
 * handler keeps the sub-message currently being decoded so its callback can read that
 * sub-message's sender name.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.compat;

import android.database.Cursor;

import com.meltara.zh.sdk.baselib.cinmessage.CinBody;
import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessageReader;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.im.api.message.payloads.IMergePayload;
import com.meltara.zh.sdk.im.logic.black.service.message.MessageParser;
import com.meltara.zh.sdk.im.logic.black.service.message.ZHMessage;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.MergePayload;
import com.meltara.zh.sdk.im.protocol.message.CinException;
import com.meltara.zh.sdk.im.protocol.message.MessageCodec;
import com.meltara.zh.sdk.im.protocol.message.MessageInfo;

import java.util.ArrayList;

/**
 * 合并
 */
public class MergeCompat extends BaseMsgCompat {
    private static final byte HEADER_TITLE = 0X01;
    private static final byte HEADER_CONTENT = 0X02;

    @Override
    public ZHMessage readRecord(Cursor cursor) {
        ZHMessage msg = super.readRecord(cursor);
        MergePayload payload = new MergePayload();
        msg.setPayload(payload);
        byte[] msg_multimedia = cursor.getBlob(columnIndex("msg_multimedia"));
        if (msg_multimedia != null) {
            CinMessage multi = CinMessageReader.parse(msg_multimedia);
            payload.setTitle(multi.getStringHeader(HEADER_TITLE, null));
            payload.setSummary(multi.getStringHeader(HEADER_CONTENT, null));
            ArrayList<CinBody> bodys = multi.getBodys();
            MsgParseHandler handler = new MsgParseHandler();
            // A sub-message that fails to parse or decode is logged with the merged message id and
            // skipped; the loop carries on, and entries already added stay in the list.
            for (CinBody item : bodys) {
                //解析合并结构内的子消息
                try {
                    // parseOn must be assigned before handleMessage, because onMsg reads the
                    // sender name from it; if parse throws, handleMessage is not reached for this
                    // body.
                    handler.parseOn = CinMessageReader.parse(item.getValue());
                    MessageCodec.handleMessage(handler.parseOn, handler);
                } catch (Throwable err) {
                    StringBuilder builder = new StringBuilder();
                    // CinException failures get a validation-failed prefix in the log, and every
                    // other throwable gets a parse-failed prefix.
                    if (err instanceof CinException) {
                        builder.append("【消息校验失败】");
                    } else {
                        builder.append("【消息解析失败】");
                    }
                    builder.append("合并消息结构升级时解析异常,msgId=").append(msg.getId());
                    ZhLog.ErrBuilder errBuilder = ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_MESSAGE_PARSE).content(builder.toString());
                    ZhLog.error(errBuilder.stack(err));
                }
            }
            // The list is set even when every body failed, in which case the payload gets an empty
            // list.
            payload.setMsgList(handler.msgs);
        }
        return msg;
    }

    /**
     * Adds one MergedMessage per onMsg call, converting the MessageInfo with
     * MessageParser.parseReceived; header 23 of parseOn, when present, gives the sender name,
     * otherwise senderName stays unset.
     */
    private static class MsgParseHandler implements MessageCodec.MsgListener {
        CinMessage parseOn;
        ArrayList<IMergePayload.MergedMessage> msgs = new ArrayList<>();

        @Override
        public void onMsg(MessageInfo msgInfo) {
            IMergePayload.MergedMessage item = new IMergePayload.MergedMessage();
            item.message = MessageParser.parseReceived(msgInfo);
            CinHeader senderName = parseOn.getHeader((byte) 23);
            if (senderName != null) {
                item.senderName = senderName.getString();
            }
            msgs.add(item);
        }
    }
}
