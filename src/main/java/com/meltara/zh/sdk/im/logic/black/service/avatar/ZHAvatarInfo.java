/*
 * Parcelable snapshot of one actor's avatar state as handed out by the avatar service. newId, when
 * non-null, signals that a fetch is due, and localId names the cached avatar. localPath checks the
 * disk on every call instead of storing a path.
 */
package com.meltara.zh.sdk.im.logic.black.service.avatar;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltara.zh.sdk.baselib.utils.ContextUtil;
import com.meltara.zh.sdk.im.api.avatar.AvatarInfo;

import java.io.File;

public class ZHAvatarInfo implements Parcelable, AvatarInfo {

    /**
     * Reads fields in the order writeToParcel writes them (actorId, newId, localId), so both sides
     * must change together.
     */
    public static final Creator<ZHAvatarInfo> CREATOR = new Creator<ZHAvatarInfo>() {
        @Override
        public ZHAvatarInfo createFromParcel(Parcel source) {
            ZHAvatarInfo ret = new ZHAvatarInfo(source.readLong());
            ret.newId = source.readString();
            ret.localId = source.readString();
            return ret;
        }

        @Override
        public ZHAvatarInfo[] newArray(int size) {
            return new ZHAvatarInfo[size];
        }
    };

    /**
     * may be user id、 group id、 public id.
     */
    long actorId;

    /**
     * newId: new avatar id.
     * localId: current cached avatar id.
     */
    String newId, localId;

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeLong(actorId);
        dest.writeString(newId);
        dest.writeString(localId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ZHAvatarInfo(long actorId) {
        this.actorId = actorId;
    }

    /**
     * Copies nowId into newId, so hasNew is true whenever the record has any nowId.
     */
    public ZHAvatarInfo(AvatarRecord record) {
        this.actorId = record.getActorId();
        this.newId = record.getNowId();
        this.localId = record.getLocalId();
    }

    @Override
    public long actorId() {
        return actorId;
    }

    @Override
    public String localPath() {
        // The path is returned only while the file exists, so null means no avatar is saved for
        // this actor.
        String file = ContextUtil.DirectoryBuilder.getAvatarFullFileName(actorId);
        return new File(file).exists() ? file : null;
    }

    /**
     * whether need update the cached avatar info.
     * {@code true} need update the local cache info.
     */
    public boolean hasNew() {
        return newId != null;
    }

    public String localId(){
        return localId;
    }

    public String getNewId() {
        return newId;
    }
}
