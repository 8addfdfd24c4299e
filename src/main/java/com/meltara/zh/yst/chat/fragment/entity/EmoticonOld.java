/*
 * Holds one emoticon's identifiers, name, image URLs and three flags, and passes them between
 * Android components as a Parcelable. writeToParcel writes nine values and the Parcel constructor,
 * reached through CREATOR, reads them back in the same order, so both must change together. The
 * published and enabled bytes have no setters, so outside the Parcel constructor they keep the
 * default of zero.
 */
package com.meltara.zh.yst.chat.fragment.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class EmoticonOld implements Parcelable {

	private String id;
	private String packageId;
	private String emoticonCode;
	private String name;
	private String originalUrl;
	private String thumbnailUrl;
	/**
	 * Stored as a byte; isPublished() treats only the value 1 as published.
	 */
	private byte isPublished;
	/**
	 * The encoding is inverted: isEnabled() treats 0 as enabled, so a new object built with the
	 * empty constructor reports enabled.
	 */
	private byte enabled;
	private boolean isDownloaded;

	public String getEmoticonCode() {
		return emoticonCode;
	}

	public void setEmoticonCode(String emoticonCode) {
		this.emoticonCode = emoticonCode;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOriginalUrl() {
		return originalUrl;
	}

	public void setOriginalUrl(String originalUrl) {
		this.originalUrl = originalUrl;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	/**
	 * Returns true only when the byte is 0; any other value, such as 1, reads as disabled.
	 */
	public boolean isEnabled() {
		return enabled == 0 ? true : false;
	}

	/**
	 * Returns true only for exactly 1; 0 or any other value, such as 2, gives false.
	 */
	public boolean isPublished() {
		return isPublished == 1 ? true : false;
	}

	public String getPackageId() {
		return packageId;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

    public boolean isDownloaded() {
    	return isDownloaded;
    }
	
    public void setDownloaded(boolean isDownloaded) {
    	this.isDownloaded = isDownloaded;
    }

	public static final Parcelable.Creator<EmoticonOld> CREATOR = new Parcelable.Creator<EmoticonOld>() {
        @Override
        public EmoticonOld createFromParcel(Parcel pc) {
            return new EmoticonOld(pc);
        }
        @Override
        public EmoticonOld[] newArray(int size) {
            return new EmoticonOld[size];
        }
    };

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(packageId);
		dest.writeString(emoticonCode);
		dest.writeString(name);
		dest.writeString(originalUrl);
		dest.writeString(thumbnailUrl);
		dest.writeByte(isPublished);
		dest.writeByte(enabled);
		// The boolean goes out as byte 1 or 0, and the Parcel constructor reads any nonzero byte
		// back as true.
		dest.writeByte( (byte) (isDownloaded ? 1 : 0) );
	}

	public EmoticonOld() {};
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them; a mismatch would shift every
	 * later value into the wrong field.
	 */
	protected EmoticonOld(Parcel in) {
		this.id = in.readString();
		this.packageId = in.readString();
		this.emoticonCode = in.readString();
		this.name = in.readString();
		this.originalUrl = in.readString();
		this.thumbnailUrl = in.readString();
		this.isPublished = in.readByte();
		this.enabled = in.readByte();
		this.isDownloaded = in.readByte() != 0;
	}
	
}
