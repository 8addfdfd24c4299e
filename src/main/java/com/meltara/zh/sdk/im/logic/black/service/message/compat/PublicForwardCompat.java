/*
 * Rebuilds a forwarded message from a database row. Headers of the parsed msg_multimedia blob fill
 * the PublicForwardPayload's title, description, image-text id and type, public id and public
 * name, and the blob body, if any, gives the url. A non-empty image-id header adds an Attachment
 * as the payload's image and writes a matching AttachmentInfo through AttachmentService.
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
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.PublicForwardPayload;

public class PublicForwardCompat extends BaseMsgCompat {

    /**
     * Header keys of the blob message. Several byte values match ImageTextCompat's keys but mean
     * something else; for example, 4 is the description here but the date there.
     */
    private static final byte HEADER_TITLE = 1;
    private static final byte HEADER_IMAGEID = 2;
    private static final byte HEADER_IMAGESIZE = 3;
    private static final byte HEADER_DESCRIPTION = 4;
    private static final byte HEADER_PLATFORMID = 5;
    private static final byte HEADER_PLATFORMNAME = 6;
    private static final byte HEADER_IMAGETEXTTYPE = 7;
    private static final byte HEADER_IMAGETHUMBPATH = 8;
    private static final byte HEADER_IMAGETHUMBSTATUS = 9;
    private static final byte HEADER_PUBLICIMGTEXTID = 11;

    @Override
    public ZHMessage readRecord(Cursor cursor) {
        // The payload is set before the blob is read, so a null blob returns the message with an
        // empty payload.
        ZHMessage msg = super.readRecord(cursor);
        PublicForwardPayload payload = new PublicForwardPayload();
        msg.setPayload(payload);
        byte[] msg_multimedia = cursor.getBlob(columnIndex("msg_multimedia"));
        if (msg_multimedia != null) {
            CinMessage multi = CinMessageReader.parse(msg_multimedia);
            payload.setTitle(multi.getStringHeader(HEADER_TITLE, null));
            payload.setDescription(multi.getStringHeader(HEADER_DESCRIPTION, null));
            payload.setImgTextId(multi.getStringHeader(HEADER_PUBLICIMGTEXTID, null));
            // Missing numeric headers give 0; the type is narrowed to int, while the public id
            // keeps all 64 bits.
            payload.setImgTextType((int) multi.getInt64Header(HEADER_IMAGETEXTTYPE, 0));
            payload.setPublicId(multi.getInt64Header(HEADER_PLATFORMID, 0));
            payload.setPublicName(multi.getStringHeader(HEADER_PLATFORMNAME, null));
            String imgId = multi.getStringHeader(HEADER_IMAGEID, null);
            if (!TextUtils.isEmpty(imgId)) {
                Attachment image = new Attachment();
                AttachmentInfo imgInfo = new AttachmentInfo();
                image.setType(1);
                imgInfo.setType(1);
                // A fresh random key is made on each read; the Attachment and the AttachmentInfo
                // share it and the file id, and the size falls back to -1.
                String imgkey = CinHelper.getHexUUID() + "_THUMB";
                image.setId(imgkey);
                image.setFileId(imgId);
                imgInfo.setId(imgkey);
                imgInfo.setFileId(imgId);
                image.setSize(multi.getInt64Header(HEADER_IMAGESIZE, -1));
                imgInfo.setSize(image.getSize());
                imgInfo.setPath(multi.getStringHeader(HEADER_IMAGETHUMBPATH, null));
                imgInfo.setStatus(compatFileStatus((int) multi.getInt64Header(HEADER_IMAGETHUMBSTATUS, 0)));
                payload.setImage(image);
                ImClient.lookupService(AttachmentService.class)
                        .insertOrReplaceAttachment(imgInfo);
            }
            // Without a body the url is left unset.
            if (multi.getBody() != null) {
                payload.setUrl(multi.getBody().getString());
            }
        }
        return msg;
    }
}
