/*
 * Holds the group details decoded from a QR code payload and carries them across Android Parcels.
 * parseGroupInfoFromQR reads the payload's CinMessage headers and fills fields by header type. It
 * leaves unchanged any field whose header is absent. writeToParcel and readFromParcel must use the
 * same field order, and CREATOR relies on that order to rebuild an instance. isInGroup and
 * isGroupApplyOpen read state and groupApplyType as numeric codes.
 */
package com.meltara.zh.sdk.im.logic.white.impl_yst;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessageReader;
import com.meltara.zh.sdk.im.api.ext_yst.IQRGroup;

public class QRGroup implements IQRGroup {

    /**
     * Android finds this static field by its name, CREATOR, to unmarshal QRGroup from a Parcel.
     */
    public static final Parcelable.Creator<QRGroup> CREATOR = new Parcelable.Creator<QRGroup>() {
        @Override
        public QRGroup createFromParcel(Parcel parcel) {
            return readGroup(parcel);
        }

        @Override
        public QRGroup[] newArray(int size) {
            return newGroupArray(size);
        }

        // Starts from a default instance and fills every field from the parcel in write order.
        public QRGroup readGroup(Parcel parcel) {
            QRGroup group = new QRGroup();
            group.readFromParcel(parcel);
            return group;
        }

        public QRGroup[] newGroupArray(int size) {
            return new QRGroup[size];
        }
    };

    private long id;
    private String name;
    private int memberCount;
    private String avatarId;
    private String qrCodeCreatorName;
    /**
     * Code read by isInGroup, where 0 means the group is joined.
     */
    private int state;
    /**
     * Code read by isGroupApplyOpen, where 1 means applications are open.
     */
    private int groupApplyType;

    @Override
    public String getQRCodeCreatorName() {
        return qrCodeCreatorName;
    }

    @Override
    public boolean isInGroup(){
        // Any nonzero state means not in the group. A fresh instance has state 0, so it reports
        // true until a state is parsed or set.
        return state == 0;
    }

    @Override
    public boolean isGroupApplyOpen() {
        // Only exactly 1 counts as open, so 0, 2 or the default 0 all give false.
        return groupApplyType == 1;
    }

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public String getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(String avatarId) {
        this.avatarId = avatarId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void parseGroupInfoFromQR(byte[] buff){
        // Headers are handled in payload order, so a repeated type keeps its last value. Types
        // with no case, for example 8, are ignored.
        for( CinHeader header : CinMessageReader.parse(buff).getHeaders()){
            switch (header.getType()){
                case 2:
                    id = header.getInt64();
                    break;
                case 3:
                    name = header.getString();
                    break;
                case 4:
                    // The 64-bit header value is cast to int, which keeps only its low 32 bits.
                    // The same narrowing applies to state and groupApplyType.
                    memberCount = (int)header.getInt64();
                    break;
                case 5:
                    qrCodeCreatorName = header.getString();
                    break;
                case 6:
                    state = (int)header.getInt64();
                    break;
                case 7:
                    groupApplyType = (int)header.getInt64();
                    break;
                case 70:
                    avatarId = header.getString();
                    break;
            }
        }
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is long, string, int, string, string, int, int. readFromParcel must read in
        // exactly this order.
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.memberCount);
        dest.writeString(this.avatarId);
        dest.writeString(this.qrCodeCreatorName);
        dest.writeInt(state);
        dest.writeInt(this.groupApplyType);
    }

    /**
     * Reads mirror writeToParcel field for field. If one read is out of place, every field after
     * it takes the wrong value.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readLong();
        this.name = source.readString();
        this.memberCount = source.readInt();
        this.avatarId = source.readString();
        this.qrCodeCreatorName = source.readString();
        this.state = source.readInt();
        this.groupApplyType = source.readInt();
    }
}
