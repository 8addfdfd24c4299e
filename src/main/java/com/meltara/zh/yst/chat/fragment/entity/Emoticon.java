/*
 * Parcelable model for a downloadable emoticon set: id, channel, name, logo URL with expiry and
 * file id, change type, status and its list of Emoji. copy merges a fresh server copy into the
 * object already held, keeping each emoji's download flag and working out whether the whole set is
 * still downloaded and whether a cached copy needs refreshing. getEmojiList strips emojis with
 * status "0" out of the stored list itself, while getEmoticons returns the list unfiltered. Unlike
 * Emoji, both local flags travel in the Parcel.
 */
package com.meltara.zh.yst.chat.fragment.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Emoticon implements Parcelable {
    private String id;
    private String channel;
    private String name;
    private String logoURL;
    private long logoURLExpire;
    private String logoFileId;
    private int changeType;
    private String status;
    private List<Emoji> emojiList;

    // 自定义字段: 是否已下载
    private boolean isDownloaded;
    // 自定义字段: 是否需要刷新缓存
    private boolean needRefresh;

    public Emoticon() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogoURL() {
        return logoURL;
    }

    public void setLogoURL(String logoURL) {
        this.logoURL = logoURL;
    }

    public long getLogoURLExpire() {
        return logoURLExpire;
    }

    public void setLogoURLExpire(long logoURLExpire) {
        this.logoURLExpire = logoURLExpire;
    }

    public String getLogoFileId() {
        return logoFileId;
    }

    public void setLogoFileId(String logoFileId) {
        this.logoFileId = logoFileId;
    }

    public int getChangeType() {
        return changeType;
    }

    public void setChangeType(int changeType) {
        this.changeType = changeType;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Returns the stored list as is, including any status "0" entries that getEmojiList has not
     * yet removed.
     */
    public List<Emoji> getEmoticons() {
        return emojiList;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    /**
     * Marking the set downloaded clears needRefresh; marking it not downloaded leaves needRefresh
     * unchanged.
     */
    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
        if (isDownloaded) {
            needRefresh = false;
        }
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public List<Emoji> getEmojiList() {
        // Removes filtered entries from the stored list in place, so they are also gone for later
        // calls, getEmoticons and parcelling. The list and every emoji's status must be non-null.
        Iterator<Emoji> iterator = emojiList.iterator();
        while (iterator.hasNext()) {
            Emoji emoji = iterator.next();
            if (emoji.getStatus().equals("0")) {
                iterator.remove();
            }
        }

        return emojiList;
    }

    public void setEmojiList(List<Emoji> emojiList) {
        this.emojiList = emojiList;
    }

    public void copy(Emoticon data) {
        // Scalar fields are overwritten from data; a null data changes nothing.
        if (data != null) {
            id = data.getId();
            name = data.getName();
            channel = data.getChannel();
            logoURL = data.getLogoURL();
            logoURLExpire = data.getLogoURLExpire();
            logoFileId = data.getLogoFileId();
            changeType = data.getChangeType();
            status = data.getStatus();

            if (emojiList == null) {
                emojiList = new ArrayList<>();
            }

            // If data has no emoji list, the current list and both flags are left as they were.
            // Emojis held here but absent from data stay in the list.
            if (data.emojiList != null) {
                boolean isAllEmoticonDownloaded = true;
                for (Emoji emoji : data.emojiList) {
                    // indexOf matches by Emoji.equals, that is, by id and code.
                    int index = emojiList.indexOf(emoji);
                    if (index != -1) {
                        Emoji temp = emojiList.get(index);
                        // The set counts as downloaded only if every matched old entry was
                        // downloaded and kept its status.
                        isAllEmoticonDownloaded &= temp.isDownloaded();

                        if(!temp.getStatus().equals(emoji.getStatus())){
                            isAllEmoticonDownloaded = false;
                        }
                        // The incoming emoji takes the old one's place and its download flag, so
                        // its fresh fields replace the old ones without losing download state.
                        emoji.setDownloaded(temp.isDownloaded());
                        emojiList.remove(index);
                        emojiList.add(index, emoji);
                    } else {
                        emojiList.add(emoji);
                        // A newly added emoji has not been downloaded, so the set can't count as
                        // fully downloaded.
                        isAllEmoticonDownloaded &= false;
                    }
                }

                // Example: a set held as downloaded receives one new emoji; the flag turns false,
                // so needRefresh becomes true and isDownloaded false. An empty incoming list runs
                // no loop and marks the set downloaded with no refresh.
                if (isDownloaded && !isAllEmoticonDownloaded) {
                    needRefresh = true;
                } else {
                    needRefresh = false;
                }

                isDownloaded = isAllEmoticonDownloaded;
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(channel);
        dest.writeString(logoURL);
        dest.writeLong(logoURLExpire);
        dest.writeString(logoFileId);
        dest.writeInt(changeType);
        dest.writeString(status);
        // emojiList must be non-null here. This explicit count comes before writeTypedList, which
        // also writes its own length; the Parcel constructor reads this count first so that
        // positions line up.
        dest.writeInt(emojiList.size());
        dest.writeTypedList(emojiList);
        // Local flags go out as byte 1 or 0 and are read back with nonzero meaning true.
        dest.writeByte(isDownloaded ? (byte) 1 : (byte) 0);
        dest.writeByte(needRefresh ? (byte) 1 : (byte) 0);
    }

    public static final Creator<Emoticon> CREATOR = new Creator<Emoticon>() {
        @Override
        public Emoticon createFromParcel(Parcel source) {
            return new Emoticon(source);
        }

        @Override
        public Emoticon[] newArray(int size) {
            return new Emoticon[size];
        }
    };

    /**
     * Reads in exactly writeToParcel's order, with name before channel in both places.
     */
    protected Emoticon(Parcel in) {
        id = in.readString();
        name = in.readString();
        channel = in.readString();

        logoURL = in.readString();
        logoURLExpire = in.readLong();
        logoFileId = in.readString();
        changeType = in.readInt();
        status = in.readString();

        // Consumes the count written ahead of the typed list; createTypedArrayList then rebuilds
        // the list with Emoji.CREATOR.
        int size = in.readInt();
        emojiList = in.createTypedArrayList(Emoji.CREATOR);
        isDownloaded = in.readByte() != 0;
        needRefresh = in.readByte() != 0;
    }
}
