/*
 * Reads an image message and, as a side effect, saves attachment records. The CinMessage in
 * msg_multimedia may describe up to three files: thumbnail, HD image and original. For each file
 * whose id header is non-empty, an Attachment goes on the payload and a matching AttachmentInfo is
 * passed to AttachmentService.insertOrReplaceAttachment. Each pair shares an id built from
 * CinHelper.getHexUUID() plus a suffix naming its role, along with the file id, type 1 and size.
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
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.ImagePayload;

public class ImageCompat extends BaseMsgCompat {
    private static final byte HEADER_THUMB_PATH = 1;
    private static final byte HEADER_HD_PATH = 2;
    private static final byte HEADER_FILE_SIZE = 3; //文件大小
    private static final byte HEADER_FILE_NAME = 6;

    private static final byte HEADER_FILE_ID = 12; //文件ID
    private static final byte HEADER_THUMB_ID = 13; //缩略图ID
    private static final byte HEADER_THUMB_SIZE = 14; //缩略图大小

    //原图
    private static final byte HEADER_ORIGIN_ID = 0x13;  //原图ID
    private static final byte HEADER_ORIGIN_SIZE = 0x14;
    private static final byte HEADER_ORIGIN_PATH = 0x16;

    public ImageCompat() {
    }

    @Override
    public ZHMessage readRecord(Cursor cursor) {
        ZHMessage record = super.readRecord(cursor);
        ImagePayload payload = new ImagePayload();
        record.setPayload(payload);

        byte[] dataBytes = cursor.getBlob(columnIndex("msg_multimedia"));
        // With no blob the message still carries an empty ImagePayload and nothing is written to
        // attachment storage.
        if (dataBytes == null) {
            return record;
        }

        CinMessage msg = CinMessageReader.parse(dataBytes);

        //缩略图
        String thumbId = msg.getStringHeader(HEADER_THUMB_ID, null);
        // A null or empty thumbnail id skips this block entirely, so no thumbnail record is
        // created.
        if (!TextUtils.isEmpty(thumbId)) {
            Attachment thumb = new Attachment();
            AttachmentInfo thumbAttachmentInfo = new AttachmentInfo();
            String thumbUUID = CinHelper.getHexUUID() + "_THUMB";
            thumbAttachmentInfo.setId(thumbUUID);
            thumb.setId(thumbUUID);
            thumbAttachmentInfo.setFileId(thumbId);
            thumb.setFileId(thumbId);
            thumbAttachmentInfo.setType(1);
            thumb.setType(1);
            thumbAttachmentInfo.setPath(msg.getStringHeader(HEADER_THUMB_PATH, null));
            // A missing size header gives -1, which is copied into the info record too.
            thumb.setSize(msg.getInt64Header(HEADER_THUMB_SIZE, -1));
            thumbAttachmentInfo.setSize(thumb.getSize());
            // setSrc is called in order: thumbnail, then HD, then original. Only the original
            // passes true.
            payload.setSrc(thumbAttachmentInfo.getPath(), false);
            payload.setThumb(thumb);

            // Attachment storage is updated during the read, so every call on this row writes
            // attachment records again.
            AttachmentService attService = ImClient.lookupService(AttachmentService.class);
            attService.insertOrReplaceAttachment(thumbAttachmentInfo);
        }
        //文件
        String fileId = msg.getStringHeader(HEADER_FILE_ID, null);
        if (!TextUtils.isEmpty(fileId)) {
            Attachment file = new Attachment();
            AttachmentInfo fileAttachmentInfo = new AttachmentInfo();
            String fileUUID = CinHelper.getHexUUID() + "_IMAGE";
            fileAttachmentInfo.setId(fileUUID);
            file.setId(fileUUID);
            fileAttachmentInfo.setFileId(fileId);
            file.setFileId(fileId);
            file.setType(1);
            fileAttachmentInfo.setType(1);
            // Only the HD image takes a file name, from header 6. The thumbnail and original
            // records get none.
            file.setName(msg.getStringHeader(HEADER_FILE_NAME, null));
            fileAttachmentInfo.setName(file.getName());
            fileAttachmentInfo.setPath(msg.getStringHeader(HEADER_HD_PATH, null));
            file.setSize(msg.getInt64Header(HEADER_FILE_SIZE, -1));
            fileAttachmentInfo.setSize(file.getSize());
            payload.setSrc(fileAttachmentInfo.getPath(), false);
            payload.setFile(file);

            AttachmentService attService = ImClient.lookupService(AttachmentService.class);
            attService.insertOrReplaceAttachment(fileAttachmentInfo);
        }
        //原图
        String originId = msg.getStringHeader(HEADER_ORIGIN_ID, null);
        if (!TextUtils.isEmpty(originId)) {
            Attachment origin = new Attachment();
            AttachmentInfo originAttachmentInfo = new AttachmentInfo();
            String originUUID = CinHelper.getHexUUID() + "_SRCIMAGE";
            originAttachmentInfo.setId(originUUID);
            origin.setId(originUUID);
            origin.setFileId(originId);
            originAttachmentInfo.setFileId(originId);

            origin.setType(1);
            originAttachmentInfo.setType(1);
            originAttachmentInfo.setPath(msg.getStringHeader(HEADER_ORIGIN_PATH, null));
            origin.setSize(msg.getInt64Header(HEADER_ORIGIN_SIZE, -1));
            originAttachmentInfo.setSize(origin.getSize());
            // The original's path is passed with true, unlike the thumbnail and HD calls above.
            payload.setSrc(originAttachmentInfo.getPath(), true);
            payload.setOrigin(origin);

            AttachmentService attService = ImClient.lookupService(AttachmentService.class);
            attService.insertOrReplaceAttachment(originAttachmentInfo);
        }


        return record;
    }
}
