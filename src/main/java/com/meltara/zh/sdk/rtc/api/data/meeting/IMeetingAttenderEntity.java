/*
 * Read view of one meeting attender: name and id, audio and video flags, source platform, share
 * event, quality, volume, utype, join status and GPS text. The UserStatus and From enums are
 * nested here.
 */
package com.meltara.zh.sdk.rtc.api.data.meeting;

public interface IMeetingAttenderEntity {
    enum UserStatus {
        USER_JOIN,
        USER_LEAVE,
        USER_REJOIN
    }


    String getName();

    String getAttenderId();

    boolean isVideo();

    boolean isAudio();

    From getUserFrom();

    int getShareEvent();

    int getQuality();

    int getVolume();

    int getUtype();

    boolean isFromControl();

    UserStatus getStatus();

    String getGpsInfo();

    boolean isRemoteVideoJoined();

    /**
     * Each source constant carries a suffix string, which getValue returns.
     */
    enum From {
        APP("_APP"),
        WEB("_WEB"),
        PC("_PC"),
        UNKNOWN("");

        private String value;

        From(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
