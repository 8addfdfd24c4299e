/*
 * Maps integer conference event subtype codes to constants. fromInt resolves incoming codes and
 * falls back to UNKNOWN.
 */
package com.jm.toolkit.manager.conference.entity;

import android.util.Log;

public enum ConferenceEventType {
    DISMISS(0),
    LOCK(1),
    UNLOCK(2),
    MUTE(3),
    UNMUTE(4),
    CREATE(5),
    ADVANCE_NOTICE(6),
    INVITE(7),
    CANCEL_INVITE(8),
    MODIFY_PARAM(9),
    APPOINT_MEET_START(10),
    APPOINT_MEET_CANCEL(11),
    START_RECORD(12),
    STOP_RECORD(13),
    /**
     * Codes 14 to 19 have no constant, so fromInt returns UNKNOWN for them.
     */
    CREATE_CHATROOM(20),
    /**会议主持人开启或者关闭"默认打开会议的音频和视频",会触发该消息*/
    FIX_CONF_CREATED(21), //SubType="21" FixConfCreated 创建会议扩展信息
    /**会议主持人改变主会场用户，会触发该消息*/
    MAIN_VIDEO_UPDATED(22),
    CHAIRMAN_TRANSFER(23),//主席转让 SubType=23
    UNKNOWN(99);

    private static final String TAG = ConferenceEventType.class.getSimpleName();
    int value;

    ConferenceEventType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the first constant with a matching code in declaration order. Otherwise it logs an
     * error and returns UNKNOWN (99).
     */
    public static ConferenceEventType fromInt(int value) {
        for (ConferenceEventType type : ConferenceEventType.values())
            if (type.value == value) return type;
        Log.e(TAG, "UNKnown ConferenceEventType, value: " + value);
        return UNKNOWN;
    }
}
