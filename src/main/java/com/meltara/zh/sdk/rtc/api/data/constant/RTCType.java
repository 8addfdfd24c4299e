/*
 * Call types with fixed int codes, which typeOfValue converts back to constants.
 */
package com.meltara.zh.sdk.rtc.api.data.constant;

//rtc 通话类型
public enum RTCType {
    INIT(0),
    P2P(1),
    GROUP(2),
    VideoMeeting(3),
    LivingRecord(4),
    MeetingRecod(5),
    NONE(1000);

    private final int value;

    RTCType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    /**
     * Codes outside the listed ones, such as 7 or -1, map to INIT just as 0 does, so the two cases
     * can't be told apart after conversion; 1000 gives NONE.
     */
    public static RTCType typeOfValue(int type) {
        switch (type) {
            case 0:
                return INIT;
            case 1:
                return P2P;
            case 2:
                return GROUP;
            case 3:
                return VideoMeeting;
            case 4:
                return LivingRecord;
            case 5:
                return MeetingRecod;
            case 1000:
                return NONE;    //表示不是rtc数据，或者数据为空
            default:
                return INIT;
        }
    }
}
