/*
 * Rebuilds a shared-link message from a database row, choosing the payload by the share-type
 * header of the parsed msg_multimedia blob. Type 1 becomes a FileLinkPayload with file type, url,
 * title and size; any other value becomes a WebLinkPayload with content, url, title and source.
 * For web links with a thumbnail id, an Attachment is set as the image and a matching
 * AttachmentInfo is written through AttachmentService.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.compat;

import app.context.ImClient;

import android.database.Cursor;
import android.text.TextUtils;

import app.card.FileLinkDetail;

import com.meltara.zh.sdk.baselib.cinmessage.CinHelper;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessageReader;
import com.meltara.zh.sdk.im.logic.black.service.api.AttachmentService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.Attachment;
import com.meltara.zh.sdk.im.logic.black.service.api.model.AttachmentInfo;
import com.meltara.zh.sdk.im.logic.black.service.message.ZHMessage;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.FileLinkPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.WebLinkPayload;

/**支持外链的升级
 * 分为两个类型的链接：普通链接及文件链接
 */
public class OutLinkCompat extends BaseMsgCompat {

    /**
     * Header keys read from the parsed blob; the thumbnail path uses key 0x01, outside the 0x18 to
     * 0x1F range of the share headers.
     */
    private static final byte HEADER_SHARE_TYPE = 0X18;//分享消息的类型
    private static final byte HEADER_SHARE_TITLE = 0X19;
    private static final byte HEADER_SHARE_FILETYPE = 0X1A;
    private static final byte HEADER_SHARE_SIZE = 0X1B;
    private static final byte HEADER_SHARE_URL = 0X1C;
    private static final byte HEADER_SHARE_CONTENT = 0X1D;
    private static final byte HEADER_SHARE_IMAGEID = 0X1E;
    private static final byte HEADER_SHARE_FROM = 0X1F;
    private static final byte HEADER_THUMB_PATH = 0X01;

    @Override
    public ZHMessage readRecord(Cursor cursor) {
        // Unlike the other compat readers, a null blob returns null here, because the base
        // readRecord is only called when the blob exists.
        ZHMessage msg = null;
        byte[] msg_multimedia = cursor.getBlob(columnIndex("msg_multimedia"));
        if (msg_multimedia != null) {
            msg = super.readRecord(cursor);
            final CinMessage mm = CinMessageReader.parse(msg_multimedia);
            // A missing share-type header defaults to 0 and so takes the web-link branch.
            if (1 == (int) mm.getInt64Header(HEADER_SHARE_TYPE, 0)) {//type = 1则为文件分享类型的链接
                //文件类分享消息处理
                FileLinkPayload payload = new FileLinkPayload();
                msg.setPayload(payload);
                // The file-type string header is converted by FileLinkDetail.extensionToType, and
                // the file size defaults to -1.
                int fileType = FileLinkDetail.extensionToType(mm.getStringHeader(HEADER_SHARE_FILETYPE, null));
                payload.setFileType(fileType);
                payload.setUrl(mm.getStringHeader(HEADER_SHARE_URL, null));
                payload.setTitle(mm.getStringHeader(HEADER_SHARE_TITLE, null));
                payload.setFileSize(mm.getInt64Header(HEADER_SHARE_SIZE, -1));
            } else {
                WebLinkPayload payload = new WebLinkPayload();
                msg.setPayload(payload);
                payload.setContent(mm.getStringHeader(HEADER_SHARE_CONTENT, null));
                payload.setUrl(mm.getStringHeader(HEADER_SHARE_URL, null));
                payload.setTitle(mm.getStringHeader(HEADER_SHARE_TITLE, null));
                payload.setFrom(mm.getStringHeader(HEADER_SHARE_FROM, null));
                String imgThumbId = mm.getStringHeader(HEADER_SHARE_IMAGEID, null);
                if (!TextUtils.isEmpty(imgThumbId)) {
                    Attachment thumb = new Attachment();
                    AttachmentInfo info = new AttachmentInfo();
                    thumb.setType(1);
                    info.setType(1);
                    // A fresh random key is made on each read and shared by the Attachment and the
                    // stored AttachmentInfo. The thumbnail size comes from the share-size header,
                    // the same key the file branch uses for the file size.
                    String id = CinHelper.getHexUUID() + "_THUMB";
                    info.setId(id);
                    thumb.setId(id);
                    thumb.setFileId(imgThumbId);
                    info.setFileId(imgThumbId);
                    thumb.setSize(mm.getInt64Header(HEADER_SHARE_SIZE, -1));
                    info.setSize(thumb.getSize());
                    String thumbPath = mm.getStringHeader(HEADER_THUMB_PATH, null);
                    info.setPath(thumbPath);
                    payload.setSrc(thumbPath);
                    payload.setImage(thumb);
                    // The thumbnail status comes from the row's msg_file_status column rather than
                    // from a blob header, and compatFileStatus converts it.
                    int thumbStatus = cursor.getInt(columnIndex("msg_file_status"));
                    info.setStatus(compatFileStatus(thumbStatus));
                    AttachmentService service = ImClient.lookupService(AttachmentService.class);
                    service.insertOrReplaceAttachment(info);
                }
            }
        }
        return msg;
    }
}
