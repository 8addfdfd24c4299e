/*
 * Menu entry model passed between components as a Parcelable. It holds display data (target URL,
 * title, icon and optional icon bytes), owning IDs, a tag, a red-dot refresh time and a delete
 * flag. Identity rests only on menuID plus systemID, and equals and hashCode agree on those two
 * fields. Hash-based collections and List.remove therefore treat copies that differ in title, tag,
 * icon or delete flag as the same menu.
 */
package com.meltara.zh.sdk.im.api.ext_yst;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 菜单对象
 * Options fields
 */
public class BoardMenuInfo implements Parcelable {
    private String targetUrl;
    private String title;
    private String systemID;
    private String icon;
    private String menuID;
    private String userID;
    private String sessionTypes;
    private int tag;
    private long reFreshTime;//小红点刷新时间
    private byte[] iconData;
    /**
     * Defaults to false; it is written to the parcel as byte 1 or 0 and read back as true for any
     * nonzero byte.
     */
    private boolean isDelete = false;

    @Override
    public boolean equals(Object obj) {
        // TextUtils.equals treats two nulls as equal, so two menus with null menuID and systemID
        // "x" are equal. The trailing super.equals only adds the same-instance case, which the ID
        // check already covers.
        if (obj == null) return false;
        if (!(obj instanceof BoardMenuInfo)) return false;

        BoardMenuInfo other = (BoardMenuInfo) obj;
        return (TextUtils.equals(other.getMenuID(), menuID) && TextUtils.equals(other.getSystemID(), systemID))
                || super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Mirrors equals. For a menuID hash h1 and a systemID hash h2 the result is 31*h1 + h2,
        // and a null ID contributes 0, so two null IDs give 0.
        int result = menuID != null ? menuID.hashCode() : 0;
        result = 31 * result + (systemID != null ? systemID.hashCode() : 0);
        return result;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSystemID() {
        return systemID;
    }

    public void setSystemID(String systemID) {
        this.systemID = systemID;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getMenuID() {
        return menuID;
    }

    public void setMenuID(String menuID) {
        this.menuID = menuID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getSessionTypes() {
        return sessionTypes;
    }

    public void setSessionTypes(String sessionTypes) {
        this.sessionTypes = sessionTypes;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public long getReFreshTime() {
        return reFreshTime;
    }

    public void setReFreshTime(long reFreshTime) {
        this.reFreshTime = reFreshTime;
    }

    public byte[] getIconData() {
        return iconData;
    }

    public void setIconData(byte[] iconData) {
        this.iconData = iconData;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes eleven values in a fixed order that the Parcel constructor reads back in the same
     * order, so adding or reordering a field means changing both methods together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.targetUrl);
        dest.writeString(this.title);
        dest.writeString(this.systemID);
        dest.writeString(this.icon);
        dest.writeString(this.menuID);
        dest.writeString(this.userID);
        dest.writeString(this.sessionTypes);
        dest.writeInt(this.tag);
        dest.writeLong(this.reFreshTime);
        // A null array is written as length -1 and restored as null by createByteArray.
        dest.writeByteArray(this.iconData);
        dest.writeByte(this.isDelete ? (byte) 1 : (byte) 0);
    }

    public BoardMenuInfo() {
    }

    protected BoardMenuInfo(Parcel in) {
        this.targetUrl = in.readString();
        this.title = in.readString();
        this.systemID = in.readString();
        this.icon = in.readString();
        this.menuID = in.readString();
        this.userID = in.readString();
        this.sessionTypes = in.readString();
        this.tag = in.readInt();
        this.reFreshTime = in.readLong();
        this.iconData = in.createByteArray();
        this.isDelete = in.readByte() != 0;
    }

    public static final Parcelable.Creator<BoardMenuInfo> CREATOR = new Parcelable.Creator<BoardMenuInfo>() {
        @Override
        public BoardMenuInfo createFromParcel(Parcel source) {
            return new BoardMenuInfo(source);
        }

        @Override
        public BoardMenuInfo[] newArray(int size) {
            return new BoardMenuInfo[size];
        }
    };
}
