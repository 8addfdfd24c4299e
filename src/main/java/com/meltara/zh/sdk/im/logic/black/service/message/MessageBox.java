/*
 * Maps chat messages to and from database rows. save turns a ZHMessage into ContentValues holding
 * its header fields, its payload type in msg_type and its payload serialized as a Record blob in
 * msg_multimedia. reDefQuickMsgType and isQuickMsgType single out received @-me text and custom
 * subtype 4 messages, which are stored under msg_type 1 or 2, and restoreQuick reads those rows
 * back. restore rebuilds a main-table row: msg_type 256 and up is resolved through
 * MessageParser.getPayloadInstance, while lower values go to the MsgCompat converters registered
 * in adapter. The static INDEX_MAPPING is filled by restore and read by MsgCompat.columnIndex, so
 * a converter only sees correct indexes while restore is handling that same cursor.
 */
package com.meltara.zh.sdk.im.logic.black.service.message;

import app.context.ImClient;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.SparseArray;

import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.record.MalformedRecordException;
import com.meltara.zh.sdk.baselib.record.Record;
import com.meltara.zh.sdk.im.api.message.constant.MsgDirection;
import com.meltara.zh.sdk.im.api.message.constant.MsgStatus;
import com.meltara.zh.sdk.im.logic.black.service.api.ChatMsgService;
import com.meltara.zh.sdk.im.logic.black.service.message.compat.AtTextCompat;
import com.meltara.zh.sdk.im.logic.black.service.message.compat.BaseMsgCompat;
import com.meltara.zh.sdk.im.logic.black.service.message.compat.BillCompat;
import com.meltara.zh.sdk.im.logic.black.service.message.compat.BusinessCardCompat;
import com.meltara.zh.sdk.im.logic.black.service.message.compat.CardCompat;
import com.meltara.zh.sdk.im.logic.black.service.message.compat.CustomCompat;
import com.meltara.zh.sdk.im.logic.black.service.message.compat.ExternalCompat;
import com.meltara.zh.sdk.im.logic.black.service.message.compat.GroupNotifyCompat;
import com.meltara.zh.sdk.im.logic.black.service.message.compat.ImageCompat;
import com.meltara.zh.sdk.im.logic.black.service.message.compat.ImageTextCompat;
import com.meltara.zh.sdk.im.logic.black.service.message.compat.MergeCompat;
import com.meltara.zh.sdk.im.logic.black.service.message.compat.MultiImgCompat;
import com.meltara.zh.sdk.im.logic.black.service.message.compat.OrderCompat;
import com.meltara.zh.sdk.im.logic.black.service.message.compat.OutLinkCompat;
import com.meltara.zh.sdk.im.logic.black.service.message.compat.PublicForwardCompat;
import com.meltara.zh.sdk.im.logic.black.service.message.compat.PublicNotifyCompat;
import com.meltara.zh.sdk.im.logic.black.service.message.compat.SignalCompat;
import com.meltara.zh.sdk.im.logic.black.service.message.compat.TextMsgCompat;
import com.meltara.zh.sdk.im.logic.black.service.message.compat.UnknownCompat;
import com.meltara.zh.sdk.im.logic.black.service.message.compat.VoiceCompat;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.AtTextPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.CustomPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.UnknownPayload;

import java.util.HashMap;
import java.util.Map;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;

public class MessageBox {

    /**
     * Fallback converter that restore uses when a legacy msg_type below 256 has no entry in
     * adapter, for example 4.
     */
    private static final MsgCompat DEFAULT_COMPAT = new BaseMsgCompat();
    /**
     * Column name to cursor index. It is rebuilt on each restore call and read by
     * MsgCompat.columnIndex, and it stays null until restore first runs.
     */
    private static Map<String, Integer> INDEX_MAPPING;

    /**
     * Legacy converters keyed by msg_type values below 256; restore looks them up directly, so the
     * keys must match what older rows carry. Keys 0 and 50 share one TextMsgCompat instance.
     */
    private static final SparseArray<MsgCompat> adapter = new SparseArray<>();

    static {
        TextMsgCompat textMsgCompat = new TextMsgCompat();
        adapter.put(0, textMsgCompat);
        adapter.put(50, textMsgCompat);
        adapter.put(1, new GroupNotifyCompat());
        adapter.put(55, new AtTextCompat());
        adapter.put(65, new ExternalCompat());
        adapter.put(68, new SignalCompat());
        adapter.put(10, new MultiImgCompat());
        adapter.put(2, new ImageCompat());
        adapter.put(67, new MergeCompat());
        adapter.put(8, new CardCompat());
        adapter.put(3, new VoiceCompat());
        adapter.put(14, new ImageTextCompat());
        adapter.put(56, new OutLinkCompat());
        adapter.put(15, new PublicForwardCompat());
        adapter.put(64, new OrderCompat());
        adapter.put(66, new CustomCompat());
        adapter.put(20, new PublicNotifyCompat());
        adapter.put(57, new BillCompat());
        adapter.put(21, new BusinessCardCompat());
        adapter.put(252, new UnknownCompat());
    }

    /**
     * Resolves every column a converter may read in one pass; a column the cursor lacks is still
     * put in the map, with -1 as Cursor.getColumnIndex reports.
     */
    private static HashMap<String, Integer> createIndexMapping(Cursor cursor) {
        HashMap<String, Integer> result = new HashMap<>();
        result.put("msg_id", cursor.getColumnIndex("msg_id"));
        result.put("msg_type", cursor.getColumnIndex("msg_type"));
        result.put("msg_direction", cursor.getColumnIndex("msg_direction"));
        result.put("msg_from", cursor.getColumnIndex("msg_from"));
        result.put("msg_to", cursor.getColumnIndex("msg_to"));
        result.put("msg_status", cursor.getColumnIndex("msg_status"));
        result.put("msg_datatime", cursor.getColumnIndex("msg_datatime"));
        result.put("msg_sequence", cursor.getColumnIndex("msg_sequence"));
        result.put("msg_local_sequence", cursor.getColumnIndex("msg_local_sequence"));
        result.put("msg_multimedia", cursor.getColumnIndex("msg_multimedia"));
        result.put("msg_content", cursor.getColumnIndex("msg_content"));
        result.put("msg_thumb_status", cursor.getColumnIndex("msg_thumb_status"));
        result.put("msg_file_status", cursor.getColumnIndex("msg_file_status"));
        result.put("msg_read", cursor.getColumnIndex("msg_read"));
        result.put("msg_delete", cursor.getColumnIndex("msg_delete"));
        result.put("message_at", cursor.getColumnIndex("message_at"));
        result.put("message_atuserids", cursor.getColumnIndex("message_atuserids"));
        result.put("msg_senderUserId", cursor.getColumnIndex("msg_senderUserId"));
        result.put("msg_dispaly_style", cursor.getColumnIndex("msg_dispaly_style"));
        result.put("message_listen", cursor.getColumnIndex("message_listen"));
        return result;
    }

    /**
     * Only header fields, the type and the payload blob are written; the content, read, delete and
     * display columns listed in createIndexMapping are not set here. msg_type holds
     * payload.getType(), and restore sends values of 256 and up to
     * MessageParser.getPayloadInstance.
     */
    static ContentValues save(ZHMessage content) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("msg_id", content.getId());
        contentValues.put("msg_direction", content.getDirection().getValue());
        contentValues.put("msg_from", content.getSenderId());
        contentValues.put("msg_to", content.getTargetId());
        contentValues.put("msg_status", content.getStatus().getValue());
        contentValues.put("msg_datatime", content.getTime());
        contentValues.put("msg_sequence", content.getSequence());
        contentValues.put("msg_local_sequence", content.getLocalSequence());
        contentValues.put("msg_type", content.payload.getType());
        // The payload serializes itself into the writer; restore reverses this with
        // Record.getReader and payload.readFrom on the same blob.
        Record.RecordWriter writer = Record.getWriter();
        content.payload.writeTo(writer);
        contentValues.put("msg_multimedia", writer.toBytes());
        return contentValues;
    }

    /**
     * 将收到的@我的消息和附件通知消息改写为快速消息类型
     */
    static boolean reDefQuickMsgType(ContentValues contentValues, ZHMessage content) {
        if (content.getPayload().getType() == PayloadTypeDef.AT_TEXT) {//重新定义@我的消息类型
            AtTextPayload payload = (AtTextPayload) content.getPayload();
            if (content.getDirection() == MsgDirection.RECEIVE && payload.isAtMe()) {
                // Overwrites the msg_type that save put in; code 1 must match case 1 in
                // getQuickPayload so restoreQuick rebuilds an AtTextPayload.
                contentValues.put("msg_type", 1);
                return true;
            }
        } else if (content.getPayload().getType() == PayloadTypeDef.CUSTOM
                && ((CustomPayload) content.getPayload()).getSubType() == 4) {
            // Code 2 maps back to CustomPayload in getQuickPayload.
            contentValues.put("msg_type", 2);
            return true;
        }
        // Sent @ text, @ text not aimed at me and every other payload type leave contentValues
        // untouched.
        return false;
    }

    /**
     * Same test as reDefQuickMsgType without writing any ContentValues; both conditions have to be
     * changed together or the check and the rewrite will disagree.
     */
    static boolean isQuickMsgType(ZHMessage content) {
        boolean quick = false;
        if (content.getPayload().getType() == PayloadTypeDef.AT_TEXT) {
            AtTextPayload payload = (AtTextPayload) content.getPayload();
            if (content.getDirection() == MsgDirection.RECEIVE && payload.isAtMe()) {
                quick = true;
            }
        } else if (content.getPayload().getType() == PayloadTypeDef.CUSTOM
                && ((CustomPayload) content.getPayload()).getSubType() == 4) {
            quick = true;
        }
        return quick;
    }


    /**
     * Decodes the codes written by reDefQuickMsgType: 1 gives AtTextPayload, 2 gives
     * CustomPayload, anything else UnknownPayload. The returned payload is empty until readFrom
     * fills it.
     */
    private static Payload getQuickPayload(int type) {
        switch (type) {
            case 1:
                return new AtTextPayload();
            case 2:
                return new CustomPayload();
            default:
                return new UnknownPayload();
        }
    }

    /**
     * Counterpart of restore for quick rows. It looks columns up on the cursor directly and never
     * touches INDEX_MAPPING, and it reads msg_type only as a quick code, with no legacy branch.
     */
    static ZHMessage restoreQuick(Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        //消息类型
        int MsgType = cursor.getInt(cursor.getColumnIndex("msg_type"));

        ZHMessage ret = new ZHMessage(cursor.getString(cursor.getColumnIndex("msg_id")));
        ret.setSenderId(cursor.getLong(cursor.getColumnIndex("msg_from")));
        ret.setTargetId(cursor.getLong(cursor.getColumnIndex("msg_to")));
        //消息方向
        ret.setDirection(MsgDirection.typeOfValue(cursor.getInt(cursor.getColumnIndex("msg_direction"))));

        //消息状态
        ret.setStatus(MsgStatus.typeOfValue(cursor.getInt(cursor.getColumnIndex("msg_status"))));
        ret.setTime(cursor.getLong(cursor.getColumnIndex("msg_datatime")));
        ret.setSequence(cursor.getLong(cursor.getColumnIndex("msg_sequence")));
        ret.setLocalSequence(cursor.getLong(cursor.getColumnIndex("msg_local_sequence")));
        // msg_type only chooses the empty payload class; the blob read below fills it.
        Payload payload = getQuickPayload(MsgType);
        ret.setPayload(payload);

        Record.RecordReader r = Record.getReader(cursor.getBlob(cursor.getColumnIndex("msg_multimedia")));
        try {
            // When readFrom returns true, the rebuilt message is handed to
            // ChatMsgService.updatePayload; the message is returned either way.
            if (payload.readFrom(r)) {
                ImClient.lookupService(ChatMsgService.class).updatePayload(ret);
            }
        } catch (MalformedRecordException e) {
            // A malformed blob is only logged; ret is still returned with its payload object
            // attached, so the result is non-null whenever cursor is.
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_DB).content("读取快速消息表Payload异常").stack(e));
        }
        return ret;
    }

    /**
     * Reads the current row only, since the cursor is never moved here. Example: msg_type 55 goes
     * to AtTextCompat, 4 to DEFAULT_COMPAT and 263 to MessageParser.getPayloadInstance.
     */
    static ZHMessage restore(Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        /**获取动态列索引*/
        INDEX_MAPPING = createIndexMapping(cursor);

        //消息类型
        int MsgType = cursor.getInt(INDEX_MAPPING.get("msg_type"));
        //兼容老版本的非统一结构消息
        if (MsgType < 256) {
            // Must run after INDEX_MAPPING is rebuilt above, because converters find their columns
            // through MsgCompat.columnIndex.
            MsgCompat msgCompat = adapter.get(MsgType);
            msgCompat = msgCompat == null ? DEFAULT_COMPAT : msgCompat;
            ZHMessage message = msgCompat.readRecord(cursor);
            // A converter may leave the payload unset; UnknownPayload keeps getPayload non-null
            // for callers.
            if (message.getPayload() == null) {
                message.setPayload(new UnknownPayload());
            }
            ((ChatMsgServiceImpl) ImClient.lookupService(ChatMsgService.class)).insertCompatMessage(message);
            return message;
        }
        ZHMessage ret = new ZHMessage(cursor.getString(INDEX_MAPPING.get("msg_id")));
        ret.setSenderId(cursor.getLong(INDEX_MAPPING.get("msg_from")));
        ret.setTargetId(cursor.getLong(INDEX_MAPPING.get("msg_to")));
        //消息方向
        ret.setDirection(MsgDirection.typeOfValue(cursor.getInt(INDEX_MAPPING.get("msg_direction"))));

        //消息状态
        ret.setStatus(MsgStatus.typeOfValue(cursor.getInt(INDEX_MAPPING.get("msg_status"))));
        ret.setTime(cursor.getLong(INDEX_MAPPING.get("msg_datatime")));
        ret.setSequence(cursor.getLong(INDEX_MAPPING.get("msg_sequence")));
        ret.setLocalSequence(cursor.getLong(INDEX_MAPPING.get("msg_local_sequence")));
        // An unmapped type such as 300 yields UnknownPayload instead of null.
        Payload payload = MessageParser.getPayloadInstance(MsgType);
        ret.setPayload(payload);

        Record.RecordReader r = Record.getReader(cursor.getBlob(INDEX_MAPPING.get("msg_multimedia")));
        try {
            // As in restoreQuick, a true result triggers updatePayload, and a
            // MalformedRecordException is logged below while ret is still returned.
            if (payload.readFrom(r)) {
                ImClient.lookupService(ChatMsgService.class).updatePayload(ret);
            }
        } catch (MalformedRecordException e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_DB).content("读取消息表Payload异常").stack(e));
        }
        return ret;
    }

    /**
     * 用于兼容老版本消息存储格式的转换
     */
    public static class MsgCompat {

        /**
         * Reads the shared INDEX_MAPPING, so it is only meaningful while restore is converting the
         * cursor that filled it; a column that cursor lacks gives -1.
         */
        protected final int columnIndex(String columnName) {
            return INDEX_MAPPING.get(columnName);
        }

        /**
         * The base version copies only msg_id into a new message and leaves the payload null,
         * which restore then replaces with UnknownPayload.
         */
        public ZHMessage readRecord(Cursor cursor) {
            return new ZHMessage(cursor.getString(columnIndex("msg_id")));
        }
    }

}
