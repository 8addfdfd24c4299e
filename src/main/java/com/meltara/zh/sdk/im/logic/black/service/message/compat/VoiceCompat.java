/*
 * Turns a stored voice message row into a ZHMessage with a VoicePayload. It reads the listened
 * flag, then parses the msg_multimedia blob as a CinMessage and pulls the rate, duration, file id,
 * size and local path out of numbered headers. When a file id is present, it builds a matching
 * Attachment and AttachmentInfo, links the attachment to the payload and stores the info through
 * AttachmentService.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.compat;

import app.context.ImClient;

import android.database.Cursor;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.cinmessage.CinHelper;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessageReader;
import com.meltara.zh.sdk.im.logic.black.service.api.AttachmentService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.Attachment;
import com.meltara.zh.sdk.im.logic.black.service.api.model.AttachmentInfo;
import com.meltara.zh.sdk.im.logic.black.service.message.ZHMessage;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.VoicePayload;

public class VoiceCompat extends BaseMsgCompat {
    /**
     * These header tags must match the ones the voice blob was written with; an absent header
     * falls back to the default passed with each read.
     */
    private static final byte HEADER_FILE_ID = 12;//语音文件的ID
    private static final byte HEADER_FILE_SIZE = 3;//语音文件的大小
    private static final byte HEADER_HD_PATH = 2;//语音文件在硬盘中的路径
    private static final byte HEADER_VOICE_TIME = 10;//语音播放的时长
    private static final byte HEADER_VOICE_RATE = 21;//语音播放的频率

    @Override
    public ZHMessage readRecord(Cursor cursor) {
        ZHMessage msg = super.readRecord(cursor);
        VoicePayload payload = new VoicePayload();
        msg.setPayload(payload);
        payload.setListen(cursor.getInt(columnIndex("message_listen")) == 1);

        byte[] multimedia = cursor.getBlob(columnIndex("msg_multimedia"));
        // With no blob, the payload keeps only the listened flag, and rate, duration and
        // attachment stay unset.
        if (multimedia != null) {
            CinMessage context = CinMessageReader.parse(multimedia);
            payload.setRate((int) context.getInt64Header(HEADER_VOICE_RATE, 0));
            payload.setTotalTime(context.getInt64Header(HEADER_VOICE_TIME, 0));
            String fileId = context.getStringHeader(HEADER_FILE_ID, null);
            // Both a null and an empty file id skip the attachment, so no attachment record is
            // written for such a row.
            if (!TextUtils.isEmpty(fileId)) {
                Attachment attachment = new Attachment();
                AttachmentInfo info = new AttachmentInfo();
                // Each call makes a fresh hex UUID with a "_SOUND" suffix and shares it between
                // the attachment and its stored info, so the two describe one record.
                String id = CinHelper.getHexUUID() + "_SOUND";
                attachment.setId(id);
                info.setId(id);
                attachment.setType(2);
                info.setType(2);
                attachment.setFileId(fileId);
                info.setFileId(fileId);
                // A missing size header gives -1, which the info copies.
                attachment.setSize(context.getInt64Header(HEADER_FILE_SIZE, -1));
                info.setSize(attachment.getSize());
                info.setPath(context.getStringHeader(HEADER_HD_PATH, null));
                payload.setSrc(info.getPath());
                payload.setVoice(attachment);
                // The info is stored during the read itself, so reading a row also writes its
                // attachment record.
                ImClient.lookupService(AttachmentService.class).insertOrReplaceAttachment(info);
            }
        }
        return msg;
    }

}
