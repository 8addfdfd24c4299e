/*
 * Holds one message attachment's id, file id, type, name, size and two download addresses, and
 * moves it through two serial forms: the SDK's Record format (writeTo and readFrom) and the
 * Android Parcel (writeToParcel, readFromParcel and CREATOR). Each form reads fields back in the
 * same slots or order they were written, so a new field means changing its writer and reader
 * together. createNew and createOld fill in id, name and fileId through AttachNames, with name and
 * fileId derived from the id. Equality and hashing rest on id alone and fall back to object
 * identity when id is null.
 */
package com.meltara.zh.sdk.im.logic.black.service.api.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.record.MalformedRecordException;
import com.meltara.zh.sdk.baselib.record.Record;
import com.meltara.zh.sdk.baselib.utils.file.AttachExt;
import com.meltara.zh.sdk.im.api.message.model.IBaseAttach;
import com.meltara.zh.sdk.im.utils.AttachNames;

/**
 * Attachment info
 */
public class Attachment implements Record.Recordable, IBaseAttach
{
    /** attachment id */
    protected String id;
    /** fileId */
    protected String fileId;
    /** attach type */
    protected int    type;
    /** the file name */
    protected String name;
    /** file size */
    protected long   size = -1;
    /** the download url.*/
    private String  preSignUrl;

    /**
     * Second download address, returned by getDownloadTag when fileId is empty.
     */
    private String  gatewayUrl;

    public Attachment()
    {
    }

    /**
     * Copies every field declared here from other, which must not be null; AttachmentInfo calls it
     * from its constructors before setting its own fields.
     */
    public void copy(Attachment other)
    {
        this.id = other.getId();
        this.fileId = other.getFileId();
        this.size = other.getSize();
        this.type = other.getType();
        this.name = other.getName();
        this.preSignUrl = other.getPreSignUrl();
        this.gatewayUrl = other.getGatewayUrl();
    }

    @Override
    public void writeTo(Record.RecordWriter writer)
    {
        // Version 2 marks records that carry slots 5 and 6; readFrom reads the two URLs only when
        // it sees this version.
        writer.setVersion(2);
        writer.putStr(0, id);
        writer.putInt(1, type);
        writer.putStr(2, name);
        writer.putLong(3, size);
        writer.putStr(4, fileId);
        writer.putStr(5, preSignUrl);
        writer.putStr(6, gatewayUrl);
    }

    @Override
    public boolean readFrom(Record.RecordReader reader) throws MalformedRecordException
    {
        this.id = reader.getStr(0);
        this.type = reader.getInt(1, 0);
        this.name = reader.getStr(2);
        // -1 is used when slot 3 is absent, the same as the field's initial value.
        this.size = reader.getLong(3, -1);
        this.fileId = reader.getStr(4);
        // Records of any other version stop at slot 4, and preSignUrl and gatewayUrl then keep
        // whatever values they already had rather than being cleared.
        if (reader.getVersion() == 2) {
            this.preSignUrl = reader.getStr(5);
            this.gatewayUrl = reader.getStr(6);
        }
        return true;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public boolean isGif()
    {
        // Case-insensitive suffix test, so "Photo.GIF" gives true; a null or empty name gives
        // false before toLowerCase is reached.
        return !TextUtils.isEmpty(this.name) && this.name.toLowerCase().endsWith(".gif");
    }

    public void createNew(AttachExt attachExt)
    {
        // Always replaces id with a freshly generated name, even if one was set; name and fileId
        // are filled only when still empty, so a name set earlier stays beside the new id.
        this.id = AttachNames.generateName(attachExt);
        if (TextUtils.isEmpty(this.name)) {
            this.name = AttachNames.getFileName(this.id);
        }
        if (TextUtils.isEmpty(this.fileId)) {
            this.fileId = AttachNames.getIdPart(this.id);
        }
    }

    /** fills in only the fields that are still empty */
    public void createOld(AttachExt attachExt)
    {
        // Unlike createNew, an existing id is kept, so name and fileId are derived from it.
        if (TextUtils.isEmpty(this.id)) {
            this.id = AttachNames.generateName(attachExt);
        }
        if (TextUtils.isEmpty(this.name)) {
            this.name = AttachNames.getFileName(this.id);
        }
        if (TextUtils.isEmpty(this.fileId)) {
            this.fileId = AttachNames.getIdPart(this.id);
        }
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public long getSize()
    {
        return size;
    }

    public void setSize(long size)
    {
        this.size = size;
    }

    public String getFileId()
    {
        return fileId;
    }

    public void setFileId(String fileId)
    {
        this.fileId = fileId;
    }

    public String getPreSignUrl()
    {
        return preSignUrl;
    }

    public void setPreSignUrl(String preSignUrl)
    {
        this.preSignUrl = preSignUrl;
    }

    public String getGatewayUrl()
    {
        return gatewayUrl;
    }

    public void setGatewayUrl(String gatewayUrl)
    {
        this.gatewayUrl = gatewayUrl;
    }

    public int describeContents()
    {
        return 0;
    }

    /**
     * Reads in the order writeToParcel writes; AttachmentInfo appends its own fields after these,
     * so both subclass methods depend on this order too.
     */
    protected void readFromParcel(Parcel source)
    {
        this.id = source.readString();
        this.type = source.readInt();
        this.name = source.readString();
        this.size = source.readLong();
        this.fileId = source.readString();
        this.preSignUrl = source.readString();
        this.gatewayUrl = source.readString();
    }

    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.id);
        dest.writeInt(this.type);
        dest.writeString(this.name);
        dest.writeLong(this.size);
        dest.writeString(this.fileId);
        dest.writeString(this.preSignUrl);
        dest.writeString(this.gatewayUrl);
    }

    /**
     * Rebuilds a plain Attachment only; AttachmentInfo declares its own CREATOR so that its extra
     * fields are read.
     */
    public static final Parcelable.Creator<Attachment> CREATOR = new Parcelable.Creator<Attachment>()
    {
        public Attachment createFromParcel(Parcel source)
        {
            Attachment attach = new Attachment();
            attach.readFromParcel(source);
            return attach;
        }

        public Attachment[] newArray(int size)
        {
            return new Attachment[size];
        }
    };

    @Override
    public int hashCode() {
        // Matches equals: equal ids give equal hashes, and with no id the identity hash fits the
        // identity-only equality.
        return this.id == null ? super.hashCode() : this.id.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Attachment) {
            // Two attachments with null ids are equal only when they are the same object;
            // otherwise ids are compared, so an AttachmentInfo can equal a plain Attachment with
            // the same id.
            return obj == this || (this.id != null && this.id.equals(((Attachment) obj).getId()));
        } else {
            return false;
        }
    }

    /**
     * 生成一个传输过程中不会变的TAG
     */
    public String getDownloadTag() {
        // fileId wins when non-empty; otherwise gatewayUrl is returned, which may be null. For
        // example, fileId "" with a gatewayUrl set gives the gatewayUrl.
        if (!TextUtils.isEmpty(fileId)) {
            return fileId;
        }
        return gatewayUrl;
    }
}
