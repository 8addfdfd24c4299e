/*
 * Holds one image message for the preview screen, plus mutable download progress that the screen
 * updates. The three attachment getters read the file, origin or thumb id from the image payload.
 * Each getter looks that id up in the AttachmentCache singleton on every call, so the result
 * reflects the cache at that moment. A message that is not an image gives null. isFileExist checks
 * whether an attachment's local path exists on disk.
 */
package com.meltara.zh.yst.chat;

import android.text.TextUtils;

import com.meltara.zh.sdk.im.api.message.model.IAttachment;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.payloads.IImagePayload;
import com.meltara.zh.yst.message.AttachmentCache;

import java.io.File;

/**
 * 图片预览的一项：一条图片消息，和它的大图、原图、缩略图附件及下载进度。
 */
public class ImageInfo {

    /**
     * A public, mutable field; it may be null, and payload() handles that.
     */
    public IMessage message;
    /** Id of the merged-forward message this image came from, when opened from one. */
    public String outerMsgId;
    /**
     * 在预览列表中的位置（日志用）
     */
    public int index;
    /**
     * 正在下载原图
     */
    public boolean isDownloadingOrigin;
    /**
     * 大图、原图已下载的字节数
     */
    public int currentFileSize;
    public int currentOriginSize;

    public ImageInfo(IMessage message) {
        this.message = message;
    }

    /**
     * instanceof is false for a null payload too, so both a null message and a non-image payload
     * give null.
     */
    private IImagePayload payload() {
        if (message != null && message.getPayload() instanceof IImagePayload) {
            return (IImagePayload) message.getPayload();
        }
        return null;
    }

    /**
     * 大图附件，不是图片消息时为 null
     */
    public IAttachment getFile() {
        IImagePayload payload = payload();
        // Nothing is stored here. Each call asks the cache again, so a download finishing between
        // calls changes the result.
        return payload == null ? null : AttachmentCache.getInstance().getAttachment2(payload.getFileId());
    }

    public IAttachment getOrigin() {
        IImagePayload payload = payload();
        return payload == null ? null : AttachmentCache.getInstance().getAttachment2(payload.getOriginId());
    }

    public IAttachment getThumb() {
        IImagePayload payload = payload();
        return payload == null ? null : AttachmentCache.getInstance().getAttachment2(payload.getThumbId());
    }

    /**
     * 附件的本地文件已存在
     */
    public static boolean isFileExist(IAttachment attachment) {
        // The empty-path check comes first, so an attachment with no path counts as missing
        // without touching the file system.
        return attachment != null && !TextUtils.isEmpty(attachment.getPath()) && new File(attachment.getPath()).exists();
    }
}
