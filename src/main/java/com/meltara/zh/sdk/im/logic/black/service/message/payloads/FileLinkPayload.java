/*
 * Describes a file shared as a link, with a name, URL, type code and size. It converts this data
 * between a keyed Record, the FileLinkDetail object and an Android Parcel. CREATOR makes an empty
 * instance and fills it through readFromParcel, so that read sequence must mirror writeToParcel.
 * title maps to FileLinkDetail.fileName and url maps to linkUrl.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.payloads;

import android.os.Parcel;
import android.os.Parcelable;

import app.card.FileLinkDetail;

import com.meltara.zh.sdk.baselib.record.MalformedRecordException;
import com.meltara.zh.sdk.baselib.record.Record;
import com.meltara.zh.sdk.im.api.message.payloads.IFileLinkPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.Payload;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;

public class FileLinkPayload extends Payload<FileLinkDetail> implements IFileLinkPayload {
    private String title;
    private String url;
    private int fileType;
    private long fileSize;

    public static final Parcelable.Creator<FileLinkPayload> CREATOR = new Parcelable.Creator<FileLinkPayload>() {
        @Override
        public FileLinkPayload createFromParcel(Parcel in) {
            FileLinkPayload detail = new FileLinkPayload();
            detail.readFromParcel(in);
            return detail;
        }

        @Override
        public FileLinkPayload[] newArray(int size) {
            return new FileLinkPayload[size];
        }
    };

    @Override
    public int getType() {
        return PayloadTypeDef.FILE_LINK;
    }

    @Override
    public void writeTo(Record.RecordWriter w) {
        // Keys 0 to 3 hold title, url, fileType and fileSize, and readFrom looks them up by the
        // same keys.
        w.putStr(0, this.title);
        w.putStr(1, this.url);
        w.putInt(2, this.fileType);
        w.putLong(3, this.fileSize);
    }

    @Override
    public boolean readFrom(Record.RecordReader r) throws MalformedRecordException {
        // Missing fileType and fileSize keys read as 0, so a record with no size stored reports a
        // size of 0.
        this.fileType = r.getInt(2, 0);
        this.title = r.getStr(0);
        this.url = r.getStr(1);
        this.fileSize = r.getLong(3, 0);
        // Returns false whatever the record contains.
        return false;
    }

    @Override
    protected void fromDetail(FileLinkDetail message) {
        this.title = message.fileName;
        this.url = message.linkUrl;
        this.fileType = message.fileType;
        this.fileSize = message.fileSize;
    }

    @Override
    protected FileLinkDetail toDetail() {
        // Returns a new FileLinkDetail carrying all four fields, the inverse of fromDetail.
        FileLinkDetail message = new FileLinkDetail();
        message.fileName = this.title;
        message.linkUrl = this.url;
        message.fileType = this.fileType;
        message.fileSize = this.fileSize;
        return message;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public int getFileType() {
        return fileType;
    }

    @Override
    public long getFileSize() {
        return fileSize;
    }

    @Override
    public void setFileSize(long size) {
        fileSize = size;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    @Override
    protected void readFromParcel(Parcel in) {
        // The read order title, url, fileType, fileSize must match writeToParcel exactly. A Parcel
        // has no field keys, so a mismatch misreads every later value.
        title = in.readString();
        url = in.readString();
        fileType = in.readInt();
        fileSize = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(title);
        out.writeString(url);
        out.writeInt(fileType);
        out.writeLong(fileSize);
    }
}
