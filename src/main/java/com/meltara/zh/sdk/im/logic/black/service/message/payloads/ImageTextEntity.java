/*
 * Holds one image-text item and moves it between three forms: the keyed Record format, an Android
 * Parcel, and plain getters and setters. The item has a title, link, summary, time, template, ids,
 * a community title and icon, a main image and a push image. writeTo emits record version 1, with
 * the main image as a nested record at key 8. readFrom accepts versions 0 and 1; for version 0 it
 * rebuilds the main image from the legacy nested layout, generates a new thumbnail id, checks the
 * local file and saves the attachment through AttachmentService. The parcel path writes every
 * field, including the push image, in its own fixed order.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.payloads;

import app.context.ImClient;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.cinmessage.CinHelper;
import com.meltara.zh.sdk.baselib.record.MalformedRecordException;
import com.meltara.zh.sdk.baselib.record.Record;
import com.meltara.zh.sdk.im.api.message.constant.AttachmentStatus;
import com.meltara.zh.sdk.im.api.message.payloads.IImageTextEntity;
import com.meltara.zh.sdk.im.logic.black.service.api.AttachmentService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.Attachment;
import com.meltara.zh.sdk.im.logic.black.service.api.model.AttachmentInfo;

import java.io.File;

public class ImageTextEntity implements Record.Recordable, IImageTextEntity {
    // 标题
    private String title;
    // 主图
    private Attachment image;
    // publicPush
    private Attachment pushImage;
    // 内容url
    private String url;
    // 摘要
    private String description;
    // 时间
    private long dateTime;
    // 模板
    private int model;
    // 图文ID
    private String imgTextId;
    // 图文类型
    private int imgTextType;
    // 公众号消息ID
    private String publicMsgId;
    // 社区标题
    private String communityTitle;
    // 社区头像地址
    private String communityIconUrl;

    @Override
    public void writeTo(Record.RecordWriter writer) {
        // Version 1 tells readFrom that key 8 holds an Attachment record; readFrom treats version
        // 0 as the legacy AttachmentInfo layout, so changing this number needs a matching branch
        // there.
        writer.setVersion(1);
        writer.putStr(0, this.title);
        writer.putStr(1, this.url);
        writer.putStr(2, this.description);
        writer.putLong(3, this.dateTime);
        writer.putInt(4, this.model);
        writer.putStr(5, this.imgTextId);
        writer.putInt(6, this.imgTextType);
        writer.putStr(7, this.publicMsgId);
        // Key 8 is omitted when there is no image; readFrom's null check on the nested reader then
        // leaves image unset.
        if (this.image != null) {
            writer.putRecord(8, image);
        }
        writer.putStr(9, this.communityTitle);
        writer.putStr(10, this.communityIconUrl);
    }

    @Override
    public boolean readFrom(Record.RecordReader reader) throws MalformedRecordException {
        // Keys mirror writeTo one for one; the long and int keys fall back to 0 when absent.
        this.title = reader.getStr(0);
        this.url = reader.getStr(1);
        this.description = reader.getStr(2);
        this.dateTime = reader.getLong(3, 0);
        this.model = reader.getInt(4, 0);
        this.imgTextId = reader.getStr(5);
        this.imgTextType = reader.getInt(6, 0);
        this.publicMsgId = reader.getStr(7);
        // Fetched before the version check because the nested layout depends on the version:
        // legacy AttachmentInfo for 0, Attachment for 1.
        Record.RecordReader thumbReader = reader.getRecord(8);
        this.communityTitle = reader.getStr(9);
        this.communityIconUrl = reader.getStr(10);

        // 版本适配
        boolean useOldKey = false;
        if (reader.getVersion() == 0) {
            if (thumbReader != null) {
                this.image = new Attachment();
                AttachmentInfo info = new AttachmentInfo();
                info.readOld(thumbReader);
                // A fresh UUID-based id is made on every legacy read, so reading the same
                // version-0 record twice yields two different thumbnail ids.
                String attachmentId = CinHelper.getHexUUID() + "_THUMB";
                // 主ID
                info.setFileId(info.getId());
                this.image.setFileId(info.getId());
                // 缩略图ID
                info.setId(attachmentId);
                this.image.setId(attachmentId);
                this.image.setName(info.getName());
                this.image.setType(info.getType());
                this.image.setSize(info.getSize());
                // Status and transferred size are set before the insert, so the stored attachment
                // reflects whether the local file is complete.
                prepareOld(info);
                ImClient.lookupService(AttachmentService.class).insertOrReplaceAttachment(info);
            }
            // True even when key 8 was absent, since the return value depends only on the version.
            useOldKey = true;
        } else if (reader.getVersion() == 1) {
            if (thumbReader != null) {
                this.image = new Attachment();
                this.image.readFrom(thumbReader);
            }
        }

        // True only for version-0 records.
        return useOldKey;
    }

    /**
     * Sets transfer status on a legacy attachment from its local file; an empty path leaves status
     * and transferred size untouched.
     */
    private void prepareOld(AttachmentInfo info) {
        if (TextUtils.isEmpty(info.getPath())) {
            return;
        }

        File file = new File(info.getPath());
        // 检测文件是否存在
        if (!file.exists()) {
            info.setStatus(AttachmentStatus.FAILED);
            info.setTransferredSize(0);
        } else {
            // 类型为5或文件大小一致时视为已传输
            if (info.getType() == 5 || file.length() == info.getSize()) {
                info.setStatus(AttachmentStatus.TRANSFERRED);
                info.setTransferredSize(info.getSize());
            } else {
                info.setStatus(AttachmentStatus.FAILED);
                info.setTransferredSize(0);
            }
        }
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    @Override
    public String getDescription() {
        return this.description;
    }

    @Override
    public long getDateTime() {
        return this.dateTime;
    }

    @Override
    public int getModel() {
        return this.model;
    }

    @Override
    public String getImgTextId() {
        return this.imgTextId;
    }

    @Override
    public int getImgTextType() {
        return this.imgTextType;
    }

    @Override
    public String getPublicMsgId() {
        return this.publicMsgId;
    }

    @Override
    public String getImageId() {
        // Null when there is no main image, such as a record written without key 8.
        return this.image != null ? this.image.getId() : null;
    }

    @Override
    public String getCommunityTitle() {
        return this.communityTitle;
    }

    @Override
    public String getCommunityIconUrl() {
        return this.communityIconUrl;
    }

    @Override
    public String getPushImgId() {
        return this.pushImage != null ? this.pushImage.getId() : null;
    }

    public void setCommunityTitle(String communityTitle) {
        this.communityTitle = communityTitle;
    }

    public void setCommunityIconUrl(String communityIconUrl) {
        this.communityIconUrl = communityIconUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public void setImgTextId(String imgTextId) {
        this.imgTextId = imgTextId;
    }

    public void setImgTextType(int imgTextType) {
        this.imgTextType = imgTextType;
    }

    public void setPublicMsgId(String publicMsgId) {
        this.publicMsgId = publicMsgId;
    }

    public void setImage(Attachment image) {
        this.image = image;
    }

    public void setPushImage(Attachment pushImage) {
        this.pushImage = pushImage;
    }

    public Attachment getImage() {
        return image;
    }

    public Attachment getPushImage() {
        return pushImage;
    }

    /**
     * ---------------------------- Parcelable & Creator -------------------------
     */
    public static final Parcelable.Creator<ImageTextEntity> CREATOR = new Parcelable.Creator<ImageTextEntity>() {
        @Override
        public ImageTextEntity createFromParcel(Parcel source) {
            // Builds an empty entity and fills it in the order writeToParcel uses.
            ImageTextEntity object = new ImageTextEntity();
            object.readFromParcel(source);
            return object;
        }

        @Override
        public ImageTextEntity[] newArray(int size) {
            return new ImageTextEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must read in exactly the order writeToParcel writes; communityIconUrl comes before
     * communityTitle here, unlike the record keys.
     */
    public void readFromParcel(Parcel source) {
        this.title = source.readString();
        this.url = source.readString();
        this.description = source.readString();
        this.dateTime = source.readLong();
        this.model = source.readInt();
        this.imgTextId = source.readString();
        this.imgTextType = source.readInt();
        this.publicMsgId = source.readString();
        // Uses Attachment's class loader so the nested parcelable can be recreated; a null written
        // by writeParcelable reads back as null.
        this.image = source.readParcelable(Attachment.class.getClassLoader());
        this.communityIconUrl = source.readString();
        this.communityTitle = source.readString();
        this.pushImage = source.readParcelable(Attachment.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order is the parcel format and must stay in step with readFromParcel.
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.description);
        dest.writeLong(this.dateTime);
        dest.writeInt(this.model);
        dest.writeString(this.imgTextId);
        dest.writeInt(this.imgTextType);
        dest.writeString(this.publicMsgId);
        dest.writeParcelable(this.image, flags);
        dest.writeString(this.communityIconUrl);
        dest.writeString(this.communityTitle);
        dest.writeParcelable(this.pushImage,flags);
    }
}
