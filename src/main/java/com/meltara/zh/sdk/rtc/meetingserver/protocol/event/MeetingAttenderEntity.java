/*
 * Mutable data holder for one meeting attender, read through IMeetingAttenderEntity and filled in
 * through the setters here. Its SerializedName annotations let Gson map the JSON keys conferUserId
 * and userName onto attenderId and name. Because it implements Serializable, it can also go
 * through Java object serialization.
 */
package com.meltara.zh.sdk.rtc.meetingserver.protocol.event;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingAttenderEntity;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.meltara.zhaohu.godseye.annotation.Observable;

@Observable
@Keep
public class MeetingAttenderEntity implements IMeetingAttenderEntity, Serializable {
    /**
     * Renaming this field leaves the JSON unchanged, while changing the annotation value changes
     * the key Gson reads and writes.
     */
    @SerializedName("conferUserId")
    private String attenderId;
    @SerializedName("userName")
    private String name;

    /**
     * The fields from here on carry no SerializedName, so Gson uses their field names as keys
     * unless a naming policy changes them; renaming one changes the JSON it matches.
     */
    private int utype;
    private int shareEvent;
    private boolean audio;
    private boolean video;
    private int quality;
    private int volume;
    private boolean remoteVideoJoined;

    /**
     * Java serialization of this object also writes status and userFrom, so their values must be
     * Serializable, or writing throws NotSerializableException.
     */
    private UserStatus status;
    private From userFrom;
    private String gpsInfo;
    private String shareId;
    /**
     * Stays false until setFromControl changes it, also when Gson builds the object, because the
     * implicit no-arg constructor runs this initialiser.
     */
    private boolean fromControl = false;

    @Override
    public String getAttenderId() {
        return this.attenderId;
    }

    public void setAttenderId(String attenderId) {
        this.attenderId = attenderId;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public int getUtype() {
        return this.utype;
    }

    @Override
    public int getShareEvent() {
        return this.shareEvent;
    }

    public void setUtype(int tagetType) {
        this.utype = tagetType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShareEvent(int shareEvent) {
        this.shareEvent = shareEvent;
    }

    @Override
    public boolean isAudio() {
        return this.audio;
    }

    public void setAudio(boolean audio) {
        this.audio = audio;
    }

    @Override
    public boolean isVideo() {
        return this.video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    @Override
    public int getQuality() {
        return this.quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    @Override
    public int getVolume() {
        return this.volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    @Override
    public boolean isRemoteVideoJoined() {
        return this.remoteVideoJoined;
    }

    public void setRemoteVideoJoined(boolean remoteVideoJoined) {
        this.remoteVideoJoined = remoteVideoJoined;
    }

    @Override
    public UserStatus getStatus() {
        return status;
    }

    public void setStatus(UserStatus status) {
        this.status = status;
    }

    @Override
    public From getUserFrom() {
        return userFrom;
    }

    public void setUserFrom(From userFrom) {
        this.userFrom = userFrom;
    }

    @Override
    public String getGpsInfo() {
        return gpsInfo;
    }

    public void setGpsInfo(String gpsInfo) {
        this.gpsInfo = gpsInfo;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    @Override
    public boolean isFromControl() {
        return fromControl;
    }

    public void setFromControl(boolean fromControl) {
        this.fromControl = fromControl;
    }
}
