/*
 * Rebuilds an image-text message from a stored database row. The msg_multimedia blob is parsed
 * into an outer message, and each of its bodies holds one entity message that becomes an
 * ImageTextEntity, with title, date, description, ids, type and model taken from its headers.
 * Inner bodies of an entity message can replace the url or the description, or supply a file id.
 * When a file id or image id is found, an Attachment is set on the entity and a matching
 * AttachmentInfo is written through AttachmentService.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.compat;

import app.context.ImClient;

import android.database.Cursor;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.cinmessage.CinBody;
import com.meltara.zh.sdk.baselib.cinmessage.CinHelper;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessageReader;
import com.meltara.zh.sdk.im.logic.black.service.api.AttachmentService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.Attachment;
import com.meltara.zh.sdk.im.logic.black.service.api.model.AttachmentInfo;
import com.meltara.zh.sdk.im.logic.black.service.message.ZHMessage;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.ImageTextEntity;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.ImageTextPayload;

import java.util.ArrayList;

/**
 * 图文
 */
public class ImageTextCompat extends BaseMsgCompat {
    /**
     * Single-byte header keys looked up in the entity messages and their inner messages through
     * getStringHeader, getInt64Header and containsHeader.
     */
    private static final byte HEADER_TITLE = 1; // 标题
    private static final byte HEADER_IMAGEID = 2;
    private static final byte HEADER_IMAGESIZE = 3;
    private static final byte HEADER_DATE = 4;
    private static final byte HEADER_DESCRIPTION = 5;
    private static final byte HEADER_ORDERID = 6;
    private static final byte HEADER_MODEL = 7;
    private static final byte HEADER_IMAGETEXTTYPE = 8;
    private static final byte HEADER_IMAGE_THUMBPATH = 9;
    private static final byte HEADER_IMAGE_THUMBSTATUS = 10;
    private static final byte HEADER_MESSAGE_ID = 11;
    private static final byte HEADER_IMG_TEXT_ID = 12;

    @Override
    public ZHMessage readRecord(Cursor cursor) {
        // The payload is set before the blob is read, so a null blob still returns the message,
        // with an ImageTextPayload whose entity list was never set.
        ZHMessage msg = super.readRecord(cursor);
        ImageTextPayload payload = new ImageTextPayload();
        msg.setPayload(payload);
        byte[] msg_multimedia = cursor.getBlob(columnIndex("msg_multimedia"));
        if (msg_multimedia != null) {
            CinMessage multi = CinMessageReader.parse(msg_multimedia);
            // The list is attached to the payload before it is filled, and bodies that fail to
            // parse are skipped, so there can be fewer entities than bodies; for example, three
            // bodies with one unparseable give two entities.
            ArrayList<ImageTextEntity> entities = new ArrayList<ImageTextEntity>(multi.getBodys().size());
            payload.setImageTextEntities(entities);
            for (CinBody body : multi.getBodys()) {
                CinMessage sub = CinHelper.parseMsgFromBody(body);
                if (sub == null) {
                    continue;
                }
                ImageTextEntity entity = new ImageTextEntity();
                entities.add(entity);
                entity.setTitle(sub.getStringHeader(HEADER_TITLE, null));
                // Missing headers default to null for strings and 0 for numbers; type and model
                // are 64-bit header values narrowed to int by the casts, which keep only the low
                // 32 bits.
                entity.setDateTime(sub.getInt64Header(HEADER_DATE, 0));
                entity.setDescription(sub.getStringHeader(HEADER_DESCRIPTION, null));
                entity.setImgTextId(sub.getStringHeader(HEADER_IMG_TEXT_ID, null));
                entity.setImgTextType((int) sub.getInt64Header(HEADER_IMAGETEXTTYPE, 0));
                entity.setModel((int) sub.getInt64Header(HEADER_MODEL, 0));
                entity.setPublicMsgId(sub.getStringHeader(HEADER_MESSAGE_ID, null));
                // fileId stays null unless an inner message carries the image-size header, and a
                // later such message overwrites an earlier one.
                String fileId = null;
                // This loop reassigns sub. After it, sub is the last inner message that parsed, so
                // the image id, size, path and status below come from that message, not from the
                // entity's headers.
                for (CinBody subBody : sub.getBodys()) {
                    CinMessage parsed = CinHelper.parseMsgFromBody(subBody);
                    if (parsed == null) {
                        continue;
                    }
                    sub = parsed;
                    // The checks are exclusive and ordered, so an inner message with both the
                    // image-id and title headers only sets the url. A description set here
                    // replaces the one read from the entity headers.
                    if (sub.containsHeader(HEADER_IMAGEID)) {
                        entity.setUrl(sub.getBody().getString());
                    } else if (sub.containsHeader(HEADER_TITLE)) {
                        entity.setDescription(sub.getBody().getString());
                    } else if (sub.containsHeader(HEADER_IMAGESIZE)) {
                        // The file id is the hex string of the inner body, not a header value.
                        fileId = sub.getBody().getHexString();
                    }
                }
                // If no inner body parsed, sub is still the entity message, so imgId and the size,
                // path and status headers come from the entity itself.
                String imgId = sub.getStringHeader(HEADER_IMAGEID, null);
                // A file id from an inner body takes precedence: when both it and imgId are
                // non-empty, only this branch runs and imgId is ignored.
                if (!TextUtils.isEmpty(fileId)) {
                    Attachment image = new Attachment();
                    AttachmentInfo imgInfo = new AttachmentInfo();
                    // Every read makes a fresh random key with the _THUMB suffix, and the entity's
                    // Attachment and the stored AttachmentInfo share that key and the file id.
                    // Size falls back to -1 when its header is absent, and the status header is
                    // narrowed to int before compatFileStatus converts it.
                    String imgkey = CinHelper.getHexUUID() + "_THUMB";
                    image.setId(imgkey);
                    imgInfo.setId(imgkey);
                    imgInfo.setType(5);
                    image.setFileId(fileId);
                    imgInfo.setFileId(fileId);
                    image.setSize(sub.getInt64Header(HEADER_IMAGESIZE, -1));
                    imgInfo.setSize(image.getSize());
                    imgInfo.setPath(sub.getStringHeader(HEADER_IMAGE_THUMBPATH, null));
                    imgInfo.setStatus(compatFileStatus((int) sub.getInt64Header(HEADER_IMAGE_THUMBSTATUS, 0)));
                    entity.setImage(image);
                    ImClient.lookupService(AttachmentService.class)
                            .insertOrReplaceAttachment(imgInfo);
                } else if (!TextUtils.isEmpty(imgId)) {
                    // Builds the same pair as the branch above, keyed by the image-id header,
                    // except that no type is set on the AttachmentInfo, where the file-id branch
                    // sets type 5.
                    Attachment image = new Attachment();
                    AttachmentInfo imgInfo = new AttachmentInfo();
                    String imgkey = CinHelper.getHexUUID() + "_THUMB";
                    image.setId(imgkey);
                    imgInfo.setId(imgkey);
                    image.setFileId(imgId);
                    imgInfo.setFileId(imgId);
                    image.setSize(sub.getInt64Header(HEADER_IMAGESIZE, -1));
                    imgInfo.setSize(image.getSize());
                    imgInfo.setPath(sub.getStringHeader(HEADER_IMAGE_THUMBPATH, null));
                    imgInfo.setStatus(compatFileStatus((int) sub.getInt64Header(HEADER_IMAGE_THUMBSTATUS, 0)));
                    entity.setImage(image);
                    ImClient.lookupService(AttachmentService.class)
                            .insertOrReplaceAttachment(imgInfo);
                }
            }
        }
        return msg;
    }
}
