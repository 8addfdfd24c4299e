/*
 * Forwards a shared web link as a web-link chat message, built from title, url, description, share
 * source and file path or from an existing link payload, and parceled for passing between
 * components. createMsgPayload returns the existing payload or has MsgCache build one from those
 * fields, and getForWardText gives the link label plus the title.
 */
package com.meltara.zh.yst.common.forward;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.meltara.zh.sdk.im.api.message.payloads.IWebLinkPayload;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.message.MsgCache;

public class ForwardShareLink extends ForwardBase {

    /**
     * 标题
     */
    private String title;
    /**
     * 大小
     */
    private long size;
    /**
     * 链接地址
     */
    private String url;
    /**
     * 内容描述
     */
    private String content;
    /**
     * 位置
     */
    private String position;
    /**
     * 分享来源
     */
    private String shareFrom;

    /**
     * 文件路径
     */
    private String filePath;

    private IWebLinkPayload payload;

    @Override
    protected void createMsgPayload(PayloadCallback callback) {
        // With a null callback nothing is built or returned.
        if (callback != null) {
            if (payload != null) {
                callback.onPayloadReady(payload);
                return;
            }
            //创建网页链接消息
            IWebLinkPayload webLinkPayload = MsgCache.inst().getWebLinkPayload(title, url, content, shareFrom, filePath);
            callback.onPayloadReady(webLinkPayload);
        }
    }

    @Override
    public String getForWardText(Context context) {
        if (payload != null) {
            // Side effect: the title field is overwritten with the payload's title, so that title
            // is also what writeToParcel writes afterward.
            this.title = payload.getTitle();
        }
        // A null title is appended as "null" by string concatenation.
        return context.getResources().getString(R.string.general_type_link) + title;
    }

    public ForwardShareLink(String title, long size, String url, String content, String position, String shareFrom, String filePath) {
        this.title = title;
        this.size = size;
        this.url = url;
        this.content = content;
        this.position = position;
        this.shareFrom = shareFrom;
        this.filePath = filePath;
    }

    public ForwardShareLink(IWebLinkPayload payload) {
        this.payload = payload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the parcel constructor's read order, including size as a long
        // between title and url.
        dest.writeString(this.title);
        dest.writeLong(this.size);
        dest.writeString(this.url);
        dest.writeString(this.content);
        dest.writeString(this.position);
        dest.writeString(this.shareFrom);
        dest.writeString(this.filePath);
        dest.writeParcelable(this.payload, flags);
    }

    protected ForwardShareLink(Parcel in) {
        this.title = in.readString();
        this.size = in.readLong();
        this.url = in.readString();
        this.content = in.readString();
        this.position = in.readString();
        this.shareFrom = in.readString();
        this.filePath = in.readString();
        this.payload = in.readParcelable(IWebLinkPayload.class.getClassLoader());
    }

    public static final Parcelable.Creator<ForwardShareLink> CREATOR = new Parcelable.Creator<ForwardShareLink>() {
        @Override
        public ForwardShareLink createFromParcel(Parcel source) {
            return new ForwardShareLink(source);
        }

        @Override
        public ForwardShareLink[] newArray(int size) {
            return new ForwardShareLink[size];
        }
    };
}
