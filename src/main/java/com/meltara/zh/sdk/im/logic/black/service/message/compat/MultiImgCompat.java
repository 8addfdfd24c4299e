/*
 * Rebuilds an image message from a database row. The body of the msg_multimedia blob is parsed as
 * a nested message whose numeric headers describe up to three attachments, stored under _THUMB,
 * _IMAGE and _SRCIMAGE keys. For each one whose file-id header is non-empty, an Attachment is set
 * on the ImagePayload as thumb, file or origin, and a matching AttachmentInfo with size, path and
 * status is written through AttachmentService. The three blocks run in that fixed order, and each
 * also passes its path to setSrc.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.compat;

import app.context.ImClient;

import android.database.Cursor;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.cinmessage.CinBody;
import com.meltara.zh.sdk.baselib.cinmessage.CinHelper;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessageReader;
import com.meltara.zh.sdk.im.api.message.constant.AttachmentStatus;
import com.meltara.zh.sdk.im.logic.black.service.api.AttachmentService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.Attachment;
import com.meltara.zh.sdk.im.logic.black.service.api.model.AttachmentInfo;
import com.meltara.zh.sdk.im.logic.black.service.message.ZHMessage;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.ImagePayload;

/**
 * 多图
 */
public class MultiImgCompat extends BaseMsgCompat {
    /**
     * Header keys for the stored statuses and local paths in the nested image message; file ids,
     * sizes and the name use the plain numbers 1 to 7 in readRecord.
     */
    private static final byte HEADER_FILE_STATUS = 0x7B;
    private static final byte HEADER_THUMB_STATUS = 0x7C;
    private static final byte HEADER_ORIGIN_PATH = 0x7D;
    private static final byte HEADER_FILE_PATH = 0x7E;
    private static final byte HEADER_THUMB_PATH = 0x7F;

    @Override
    public ZHMessage readRecord(Cursor cursor) {
        // The payload is set before the blob is read, so a null blob or a blob without a body
        // returns the message with an empty ImagePayload.
        ZHMessage message = super.readRecord(cursor);
        ImagePayload payload = new ImagePayload();
        message.setPayload(payload);
        byte[] msg_multimedia = cursor.getBlob(columnIndex("msg_multimedia"));
        if (msg_multimedia != null) {
            CinMessage mm = CinMessageReader.parse(msg_multimedia);
            CinBody body = mm.getBody();
            if (body != null) {
                CinMessage imgsMsg = CinMessageReader.parse(body.getValue());
                // Header 4 is read as the file id of the _THUMB attachment and header 5 as its
                // size, which falls back to -1 when absent.
                String fileId = imgsMsg.getStringHeader((byte) 4, null);
                if (!TextUtils.isEmpty(fileId)) {
                    Attachment file = new Attachment();
                    AttachmentInfo info = new AttachmentInfo();
                    // A fresh random key is made on every read, and the Attachment and the stored
                    // AttachmentInfo share it along with the file id.
                    String id = CinHelper.getHexUUID() + "_THUMB";
                    file.setId(id);
                    info.setId(id);
                    file.setFileId(fileId);
                    info.setFileId(fileId);
                    file.setType(1);
                    info.setType(1);

                    file.setSize(imgsMsg.getInt64Header((byte) 5, -1));
                    info.setSize(imgsMsg.getInt64Header((byte) 5, -1));

                    // The status is a 64-bit header narrowed to int and converted by
                    // compatFileStatus; an absent header gives 0.
                    int oldStatus = (int) imgsMsg.getInt64Header(HEADER_THUMB_STATUS, 0);
                    info.setStatus(compatFileStatus(oldStatus));

                    info.setPath(imgsMsg.getStringHeader(HEADER_THUMB_PATH, null));
                    // setSrc gets false here and in the _IMAGE block, and true in the _SRCIMAGE
                    // block, each time with that block's path. When several blocks run, it is
                    // called in thumb, image, origin order.
                    payload.setSrc(info.getPath(), false);
                    payload.setThumb(file);
                    AttachmentService service = ImClient.lookupService(AttachmentService.class);
                    service.insertOrReplaceAttachment(info);
                }
                // Header 1 is read as the _IMAGE file id, header 3 as its file name, copied to
                // both objects, and header 2 as its size.
                fileId = imgsMsg.getStringHeader((byte) 1, null);
                if (!TextUtils.isEmpty(fileId)) {
                    Attachment file = new Attachment();
                    AttachmentInfo info = new AttachmentInfo();
                    String id = CinHelper.getHexUUID() + "_IMAGE";
                    file.setId(id);
                    info.setId(id);
                    file.setFileId(fileId);
                    info.setFileId(fileId);
                    file.setType(1);
                    info.setType(1);
                    String filename = imgsMsg.getStringHeader((byte) 3, null);
                    file.setName(filename);
                    info.setName(filename);

                    file.setSize(imgsMsg.getInt64Header((byte) 2, -1));
                    info.setSize(file.getSize());

                    int oldStatus = (int) imgsMsg.getInt64Header(HEADER_FILE_STATUS, 0);
                    info.setStatus(compatFileStatus(oldStatus));

                    info.setPath(imgsMsg.getStringHeader(HEADER_FILE_PATH, null));
                    payload.setSrc(info.getPath(), false);
                    payload.setFile(file);
                    AttachmentService service = ImClient.lookupService(AttachmentService.class);
                    service.insertOrReplaceAttachment(info);
                }
                // Header 6 is read as the _SRCIMAGE file id and header 7 as its size. Unlike the
                // other two blocks, its status is not read from the blob but always set to
                // AttachmentStatus.NEW.
                fileId = imgsMsg.getStringHeader((byte) 6, null);
                if (!TextUtils.isEmpty(fileId)) {
                    Attachment file = new Attachment();
                    AttachmentInfo info = new AttachmentInfo();
                    String id = CinHelper.getHexUUID() + "_SRCIMAGE";
                    file.setId(id);
                    info.setId(id);
                    file.setFileId(fileId);
                    info.setFileId(fileId);
                    file.setType(1);
                    info.setType(1);

                    file.setSize(imgsMsg.getInt64Header((byte) 7, -1));
                    info.setSize(file.getSize());

                    info.setStatus(AttachmentStatus.NEW);
                    info.setPath(imgsMsg.getStringHeader(HEADER_ORIGIN_PATH, null));
                    payload.setOrigin(file);
                    payload.setSrc(info.getPath(), true);
                    AttachmentService service = ImClient.lookupService(AttachmentService.class);
                    service.insertOrReplaceAttachment(info);
                }
            }
        }
        return message;
    }
}
