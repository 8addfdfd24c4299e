/*
 * Parcelable record for one emoji in a downloadable emoticon set. It holds ids, a name, icon and
 * thumbnail URLs with their expiry values and file ids, a meaning, a code, a status and a change
 * type. The thirteen server fields cross a Parcel in one fixed order, while the two local flags
 * are not written, so an unparcelled Emoji starts with both false. Equality rests on id and code
 * only, which Emoticon.copy relies on to match incoming emojis with ones it already holds.
 */
package com.meltara.zh.yst.chat.fragment.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Emoji implements Parcelable {
    private String id;
    private String emoticonId;
    private String name;
    private String iconURL;
    /**
     * Expiry values are stored and parcelled as given; nothing in this class checks them against
     * the clock.
     */
    private long iconURLExpire;
    private String iconFileId;
    private String thumbURL;
    private long thumbURLExpire;
    private String thumbFileId;
    private String meaning;
    private String code;
    /**
     * Compared as a string. Emoticon.getEmojiList removes entries whose status equals "0", and
     * Emoticon.copy treats a changed status as meaning the set is no longer fully downloaded.
     */
    private String status;
    private int changeType;

    // 自定义字段: 是否已下载
    private boolean isDownloaded;
    // 自定义字段: 是否需要刷新缓存
    private boolean needRefresh;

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

    public String getEmoticonId() {
        return emoticonId;
    }

    public void setEmoticonId(String emoticonId) {
        this.emoticonId = emoticonId;
    }

    public String getIconURL() {
        return iconURL;
    }

    public void setIconURL(String iconURL) {
        this.iconURL = iconURL;
    }

    public String getThumbURL() {
        return thumbURL;
    }

    public void setThumbURL(String thumbURL) {
        this.thumbURL = thumbURL;
    }

    public long getIconURLExpire() {
        return iconURLExpire;
    }

    public void setIconURLExpire(long iconURLExpire) {
        this.iconURLExpire = iconURLExpire;
    }

    public String getIconFileId() {
        return iconFileId;
    }

    public void setIconFileId(String iconFileId) {
        this.iconFileId = iconFileId;
    }

    public long getThumbURLExpire() {
        return thumbURLExpire;
    }

    public void setThumbURLExpire(long thumbURLExpire) {
        this.thumbURLExpire = thumbURLExpire;
    }

    public void setThumbFileId(String thumbFileId) {
        this.thumbFileId = thumbFileId;
    }

    public String getThumbFileId() {
        return thumbFileId;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setChangeType(int changeType) {
        this.changeType = changeType;
    }

    public int getChangeType() {
        return changeType;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    /**
     * Emoticon.copy calls this with the matching old entry's flag, so download state survives a
     * server refresh.
     */
    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }

    /**
     * needRefresh has no setter here and is not parcelled, so this class's own code never sets it.
     */
    public boolean isNeedRefresh() {
        return needRefresh;
    }

    /**
     * Used by Emoticon's createTypedArrayList and, through Emoji's class loader, by
     * EmojiResponse's readParcelable.
     */
    public static final Creator<Emoji> CREATOR = new Creator<Emoji>() {
        @Override
        public Emoji createFromParcel(Parcel source) {
            return new Emoji(source);
        }

        @Override
        public Emoji[] newArray(int size) {
            return new Emoji[size];
        }
    };

    /**
     * Reads the thirteen fields in exactly the order writeToParcel writes them; a mismatch would
     * shift every later value. isDownloaded and needRefresh are not read and keep their false
     * defaults.
     */
    protected Emoji(Parcel in) {
        id = in.readString();
        emoticonId = in.readString();
        name = in.readString();
        iconURL = in.readString();
        iconURLExpire = in.readLong();
        iconFileId = in.readString();
        thumbURL = in.readString();
        thumbURLExpire = in.readLong();
        thumbFileId = in.readString();
        meaning = in.readString();
        code = in.readString();
        status = in.readString();
        changeType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format the Parcel constructor reads back, so any new field must
        // sit at the same position in both.
        dest.writeString(id);
        dest.writeString(emoticonId);
        dest.writeString(name);
        dest.writeString(iconURL);
        dest.writeLong(iconURLExpire);
        dest.writeString(iconFileId);
        dest.writeString(thumbURL);
        dest.writeLong(thumbURLExpire);
        dest.writeString(thumbFileId);
        dest.writeString(meaning);
        dest.writeString(code);
        dest.writeString(status);
        dest.writeInt(changeType);
    }

    @Override
    public boolean equals(Object o) {
        boolean res = true;
        if (this != o) {
            if (!(o instanceof Emoji)) {
                res = false;
            } else {
                Emoji emoji = (Emoji) o;
                if (!id.equals(emoji.id) || !code.equals(emoji.code)) {
                    res = false;
                }
            }
        }
        return res;
    }
}
