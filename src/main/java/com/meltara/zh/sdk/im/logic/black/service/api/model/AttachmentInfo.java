/*
 * Extends Attachment with local transfer state: where the file is stored, its AttachmentStatus,
 * how many bytes have been transferred, and a download mark. New instances start in status NEW;
 * building one from an Attachment copies the base fields and derives path from the id, while the
 * copy constructor carries every field across. Parcel support appends path, status and transferred
 * size after the base fields, and readOld decodes an older Record layout that held path and status
 * in the same record.
 */
package com.meltara.zh.sdk.im.logic.black.service.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltara.zh.sdk.baselib.record.MalformedRecordException;
import com.meltara.zh.sdk.baselib.record.Record;
import com.meltara.zh.sdk.im.api.message.constant.AttachmentStatus;
import com.meltara.zh.sdk.im.api.message.model.IAttachment;
import com.meltara.zh.sdk.im.utils.AttachNames;

import org.meltara.zhaohu.godseye.annotation.Darkness;
import org.meltara.zhaohu.godseye.annotation.Identity;
import org.meltara.zhaohu.godseye.annotation.Observable;

/**
 * 附件实体
 * 
 */

@Observable
public class AttachmentInfo extends Attachment implements IAttachment
{
    /** 文件存放路径 */
    private String           path;

    /**
     * Set only by markDownload and never cleared here; the copy constructor carries it, but it is
     * not written to a Parcel, so an instance rebuilt through CREATOR starts with it false.
     */
    private boolean downloadMark = false;

	/** 附件传输状态 */
    private AttachmentStatus status;

    /** 已传输大小 */
    private long             transferredSize;

    public AttachmentInfo()
    {
        status = AttachmentStatus.NEW;
    }

    public AttachmentInfo(Attachment attach)
    {
        copy(attach);
        // 真实存储时使用的路径
        this.path = AttachNames.getFilePath(this.id);
        status = AttachmentStatus.NEW;
    }

    public AttachmentInfo(AttachmentInfo other)
    {
        copy(other);
        this.path = other.path;
        this.status = other.status;
        this.transferredSize = other.transferredSize;
        this.downloadMark = other.downloadMark;
    }

    @Deprecated
    public boolean readOld(Record.RecordReader reader) throws MalformedRecordException
    {
        // Older layout: slot 3 holds path and slot 4 the size, unlike Attachment.writeTo, where
        // slot 3 is the size.
        this.id = reader.getStr(0);
        this.type = reader.getInt(1, 0);
        this.name = reader.getStr(2);
        this.path = reader.getStr(3);
        this.size = reader.getLong(4, -1);
        // Status is stored as a byte and mapped back with typeOfValue, defaulting to NEW's value
        // when the slot is missing.
        this.status = AttachmentStatus.typeOfValue(reader.getByte(5, AttachmentStatus.NEW.value() ));
        // Only version 1 records carry fileId and transferredSize; the method returns false after
        // reading them and true for any other version.
        if (reader.getVersion() == 1) {
            this.fileId = reader.getStr(6);
            this.transferredSize = reader.getLong(7, 0);
        } else {
            return true; 
        }
        return false;
    }

    @Darkness
    @Identity
    public String getId()
    {
        return id;
    }

    @Darkness
    public AttachmentStatus getStatus()
    {
        return status;
    }

    public void setStatus(AttachmentStatus status)
    {
        this.status = status;
    }

    @Darkness
    public long getTransferredSize()
    {
        return transferredSize;
    }

    public void setTransferredSize(long transferredSize)
    {
        this.transferredSize = transferredSize;
    }

    @Darkness
    public String getPath()
    {
        return path;
    }

    public void setPath(String path)
    {
        this.path = path;
    }


    public void markDownload() {
        this.downloadMark = true;
    }

    public boolean isDownloadMark() {
        return downloadMark;
    }

    /**
     * 获取URL
     */
    @Override
    public String getUrl() {
        // Exposes only the pre-signed URL; gatewayUrl is not consulted.
        return getPreSignUrl();
    }

    @Darkness
    @Override
    public int describeContents() {
        return 0;
    }

    @Darkness
    @Override
    protected void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        this.path = source.readString();
        // Status crosses the Parcel as its int value, and writeToParcel sends NEW's value for a
        // null status, so a null status comes back as NEW.
        this.status = AttachmentStatus.typeOfValue(source.readInt());
        this.transferredSize = source.readLong();
    }

    @Darkness
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first here and are read first in readFromParcel, so the order of the
        // three extra fields must match there.
        super.writeToParcel(dest, flags);
        dest.writeString(this.path);
        dest.writeInt(status == null ? AttachmentStatus.NEW.value() : status.value());
        dest.writeLong(this.transferredSize);
    }

    public static final Parcelable.Creator<AttachmentInfo> CREATOR = new Parcelable.Creator<AttachmentInfo>() {
        @Override
        public AttachmentInfo createFromParcel(Parcel source) {
            // The no-argument constructor sets NEW, which readFromParcel then overwrites.
            AttachmentInfo attachmentInfo = new AttachmentInfo();
            attachmentInfo.readFromParcel(source);
            return attachmentInfo;
        }

        @Override
        public AttachmentInfo[] newArray(int size) {
            return new AttachmentInfo[size];
        }
    };

    @Override
    public String toString() {
        // Shows only the fileId, giving "AttFileId_null" when none is set.
        return "AttFileId_" + this.fileId;
    }
}
