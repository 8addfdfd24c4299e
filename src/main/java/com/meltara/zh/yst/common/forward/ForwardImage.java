/*
 * Forwards an image, either from a local uri string or from an existing image payload.
 * createMsgPayload reuses the payload, or builds a new image payload whose source is the file path
 * resolved from the uri. getUri turns either form into a uri string: for a payload it looks up
 * local attachments in the order original, file, thumbnail, and for a uri instance it returns the
 * stored uri. In both cases it returns an empty string rather than null.
 */
package com.meltara.zh.yst.common.forward;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;
import com.meltara.zh.sdk.im.api.message.MsgManager;
import com.meltara.zh.sdk.im.api.message.model.IAttachment;
import com.meltara.zh.sdk.im.api.message.payloads.IImagePayload;
import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meltara.zh.yst.common.util.FileUtils;
import com.meltara.zh.yst.message.AttachmentCache;

import java.io.File;

/**
 * 转发图片消息
 */
public class ForwardImage extends ForwardBase {

    /**
     * When the payload is set, it takes priority over the uri in both createMsgPayload and getUri.
     */
    private IImagePayload payload;
    private String uri;

    public ForwardImage(String uri) {
        this.uri = uri;
    }

    public ForwardImage(IImagePayload payload) {
        this.payload = payload;
    }

    @Override
    protected void createMsgPayload(PayloadCallback callback) {
        if (this.payload != null) {
            if (callback != null) {
                callback.onPayloadReady(this.payload);
            }

        } else if (!TextUtils.isEmpty(uri)) {
            Result result = ZHOpenSDK.getManager(MsgManager.class).newPayload(PayloadTypeDef.IMAGE);
            IImagePayload temp = (IImagePayload) result.result();
            // The uri string is parsed and resolved to a filesystem path with the app context
            // before it becomes the image source.
            String path = FileUtils.getImagePath(SDKApi.inst().getAppContext(), Uri.parse(uri));
            temp.setSrc(path, true);
            if (callback != null) {
                callback.onPayloadReady(temp);
            }
        } else {
            if (callback != null) {
                callback.onPayloadReady(null);
            }
        }
    }

    @Override
    public String getForWardText(Context context) {
        // Images have no forward text, so callers get null.
        return null;
    }


    public String getUri() {
        String path = null;
        String uri = null;

        if (payload != null) {
            // 依次尝试原图、文件、缩略图的本地附件
            IAttachment attachment = AttachmentCache.getInstance().getAttachment2(payload.getOriginId());
            // The original and file attachments are accepted only if their file exists on disk;
            // the thumbnail is used whenever its record exists, without that check.
            if (attachment != null && FileUtils.isFileExists(attachment.getPath())) {
                path = attachment.getPath();
            } else {
                IAttachment attachment2 = AttachmentCache.getInstance().getAttachment2(payload.getFileId());
                if (attachment2 != null && FileUtils.isFileExists(attachment2.getPath())) {
                    path = attachment2.getPath();
                } else {
                    IAttachment attachment3 = AttachmentCache.getInstance().getAttachment2(payload.getThumbId());
                    if (attachment3 != null)
                        path = attachment3.getPath();
                }
            }

            // A found path is converted to a file-scheme uri string; with no path, the result
            // falls back to an empty string below.
            if (!TextUtils.isEmpty(path))
                uri = Uri.fromFile(new File(path)).toString();
        } else
            uri = this.uri;

        if (TextUtils.isEmpty(uri))
            uri = "";

        return uri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The uri is written first, then the payload, matching the read order in the Parcel
        // constructor.
        dest.writeString(this.uri);
        dest.writeParcelable(this.payload, flags);
    }

    protected ForwardImage(Parcel in) {
        this.uri = in.readString();
        this.payload = in.readParcelable(IImagePayload.class.getClassLoader());
    }

    public static final Creator<ForwardImage> CREATOR = new Creator<ForwardImage>() {
        @Override
        public ForwardImage createFromParcel(Parcel source) {
            return new ForwardImage(source);
        }

        @Override
        public ForwardImage[] newArray(int size) {
            return new ForwardImage[size];
        }
    };
}
