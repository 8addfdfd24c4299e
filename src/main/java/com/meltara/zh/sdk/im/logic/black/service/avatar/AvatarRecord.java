/*
 * Mutable holder for one actor's avatar state, mirrored by a database row and cached in
 * AvatarRecordKeeper; AvatarServiceImpl compares its ids to decide whether the saved file is
 * current.
 */
package com.meltara.zh.sdk.im.logic.black.service.avatar;

public class AvatarRecord {

    private Long actorId;

    /**
     * Latest known avatar id; it differs from localId while a newer avatar has not been saved.
     */
    private String nowId;

    private String nowURL;

    /**
     * Id of the avatar whose file is on disk, set after a successful save or when an existing file
     * is matched to an old id.
     */
    private String localId;

    public AvatarRecord(Long actorId, String nowId, String nowURL, String localId) {
        this.actorId = actorId;
        this.nowId = nowId;
        this.nowURL = nowURL;
        this.localId = localId;
    }

    public AvatarRecord() {
    }

    public Long getActorId() {
        return actorId;
    }

    public void setActorId(Long actorId) {
        this.actorId = actorId;
    }

    public String getNowId() {
        return nowId;
    }

    public void setNowId(String nowId) {
        this.nowId = nowId;
    }

    public String getNowURL() {
        return nowURL;
    }

    public void setNowURL(String nowURL) {
        this.nowURL = nowURL;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }
}
