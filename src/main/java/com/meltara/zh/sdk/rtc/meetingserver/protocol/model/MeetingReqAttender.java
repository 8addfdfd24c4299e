/*
 * Attender record that GSON parses from server replies in AllUsersReq and FetchUserReq; it is then
 * passed to MeetingCache.updateAttender and exposes getters only.
 */
package com.meltara.zh.sdk.rtc.meetingserver.protocol.model;

import java.io.Serializable;

public class MeetingReqAttender implements Serializable{

    private String userId;
    private int shareEvent;
    private int utype;
    private String userName;
    private String shareId;
    private String conferUserId;
    private String gpsinfo;


    /**
     * Returns the userName field even though the getter's name differs from the field's.
     */
    public String getName() {
        return userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getConferUserId() {
        return conferUserId;
    }

    public int getUtype() {
        return utype;
    }

    public int getShareEvent() {
        return shareEvent;
    }

    public String getGpsinfo() {
        return gpsinfo;
    }

    public String getShareId() {
        return shareId;
    }


}
