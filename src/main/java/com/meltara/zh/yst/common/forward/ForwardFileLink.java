/*
 * Forwards a received file as a file-link message. It either reuses an existing file-link payload
 * or, from title, size, url and file type, asks MsgCache to build one when the payload is
 * requested. The display text is a localized file label followed by the title.
 */
package com.meltara.zh.yst.common.forward;

import android.content.Context;
import android.os.Parcel;

import com.meltara.zh.sdk.im.api.message.payloads.IFileLinkPayload;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.message.MsgCache;

/**
 * 转发收到的文件
 */
public class ForwardFileLink extends ForwardBase {

    /**
     * When set, this payload is forwarded as is, and the other fields matter only for the display
     * text.
     */
    private IFileLinkPayload payload;
    private String title;
    private long size;
    private String url;
    private int fileType;

    public ForwardFileLink(String title, long size, String url, int fileType) {
        this.title = title;
        this.size = size;
        this.url = url;
        this.fileType = fileType;
    }

    /**
     * The payload is kept, and its title for the forward text; size, url and fileType keep their
     * defaults.
     */
    public ForwardFileLink(IFileLinkPayload payload) {
        this.payload = payload;
        this.title = payload.getTitle();
    }

    @Override
    protected void createMsgPayload(PayloadCallback callback) {
        if (payload != null) {
            if (callback != null) {
                callback.onPayloadReady(payload);
            }
        } else {
            if (callback != null) {
                // Without a payload, MsgCache.getFileLinkPayload builds one from the stored fields
                // on every call; the result is not kept, so a repeated call builds it again.
                callback.onPayloadReady(MsgCache.inst().getFileLinkPayload(title, url, fileType, size));
            }
        }
    }

    @Override
    public String getForWardText(Context context) {
        // The label comes from a string resource, so a Context is required; the title is appended
        // with no separator.
        return context.getResources().getString(R.string.general_type_file) + title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The four plain fields come first, then the payload; the Parcel constructor reads them
        // back in this exact order.
        dest.writeString(this.title);
        dest.writeLong(this.size);
        dest.writeString(this.url);
        dest.writeInt(this.fileType);
        dest.writeParcelable(this.payload, flags);
    }

    protected ForwardFileLink(Parcel in) {
        this.title = in.readString();
        this.size = in.readLong();
        this.url = in.readString();
        this.fileType = in.readInt();
        this.payload = in.readParcelable(IFileLinkPayload.class.getClassLoader());
    }

    public static final Creator<ForwardFileLink> CREATOR = new Creator<ForwardFileLink>() {
        @Override
        public ForwardFileLink createFromParcel(Parcel source) {
            return new ForwardFileLink(source);
        }

        @Override
        public ForwardFileLink[] newArray(int size) {
            return new ForwardFileLink[size];
        }
    };
}
