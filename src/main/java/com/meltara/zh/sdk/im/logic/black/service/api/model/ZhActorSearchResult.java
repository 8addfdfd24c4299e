/*
 * Carries one search hit behind IActorSearchResult: the target's id, openId and name, plus a list
 * of member names. It is parcelled for transfer between processes. writeToParcel and the private
 * Parcel constructor use the same field order, and CREATOR is typed to the interface while
 * building this class.
 */
package com.meltara.zh.sdk.im.logic.black.service.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltara.zh.sdk.im.api.search.model.IActorSearchResult;

import java.util.ArrayList;
import java.util.List;

public class ZhActorSearchResult implements IActorSearchResult {

    private long targetId;
    private String openId;
    private String targetName;
    /**
     * Starts as an empty list so the Parcel constructor can read members into it. setMembersName
     * replaces this list reference rather than copying into it.
     */
    private List<String> membersName = new ArrayList<>();

    public ZhActorSearchResult(long targetId, String name){
        this.targetId = targetId;
        this.targetName = name;
    }

    @Override
    public long targetId() {
        return targetId;
    }

    @Override
    public String openId() {
        return openId;
    }


    @Override
    public String targetName() {
        return targetName;
    }

    @Override
    public List<String> members() {
        return membersName;
    }

    public void setMembersName(List<String> membersName) {
        this.membersName = membersName;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(targetId);
        dest.writeString(openId);
        dest.writeString(targetName);
        dest.writeList(membersName);
    }

    public static final Parcelable.Creator<IActorSearchResult> CREATOR = new Parcelable.Creator<IActorSearchResult>() {
        @Override
        public ZhActorSearchResult createFromParcel(Parcel in) {
            return new ZhActorSearchResult(in);
        }
        @Override
        public ZhActorSearchResult[] newArray(int size) {
            return new ZhActorSearchResult[size];
        }
    };

    private ZhActorSearchResult(Parcel in) {
        this.targetId = in.readLong();
        this.openId = in.readString();
        this.targetName = in.readString();
        // Appends to the list made by the field initializer, which runs before this constructor
        // body, so the list holds only the parcel's entries.
        in.readList(membersName, List.class.getClassLoader());
    }
}
