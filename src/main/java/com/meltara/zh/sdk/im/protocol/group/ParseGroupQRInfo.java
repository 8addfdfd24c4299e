/*
 * Holds a group id, name, portrait id, member count, a user name and an int state, each exposed
 * through a getter and setter. It implements Android's Parcelable, with CREATOR building instances
 * through the Parcel constructor.
 */
package com.meltara.zh.sdk.im.protocol.group;

import android.os.Parcel;
import android.os.Parcelable;

public class ParseGroupQRInfo implements Parcelable {

    private long groupId;
    private String groupName;
    private String portraitId;
    private int groupMemberSize;
    private String createQRCodeUserName;
    private int state;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getPortraitId() {
        return portraitId;
    }

    public void setPortraitId(String portraitId) {
        this.portraitId = portraitId;
    }

    public int getGroupMemberSize() {
        return groupMemberSize;
    }

    public void setGroupMemberSize(int groupMemberSize) {
        this.groupMemberSize = groupMemberSize;
    }

    public String getCreateQRCodeUserName() {
        return createQRCodeUserName;
    }

    public void setCreateQRCodeUserName(String createQRCodeUserName) {
        this.createQRCodeUserName = createQRCodeUserName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Returns 0, so no special contents such as file descriptors are flagged for the parceled
     * form.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    protected ParseGroupQRInfo(Parcel in) {
    }

    /**
     * This is the Parcelable factory Android uses to rebuild instances. createFromParcel delegates
     * to the protected constructor, and newArray returns an array of the requested size holding
     * nulls.
     */
    public static final Creator<ParseGroupQRInfo> CREATOR = new Creator<ParseGroupQRInfo>() {
        @Override
        public ParseGroupQRInfo createFromParcel(Parcel source) {
            return new ParseGroupQRInfo(source);
        }

        @Override
        public ParseGroupQRInfo[] newArray(int size) {
            return new ParseGroupQRInfo[size];
        }
    };
}
