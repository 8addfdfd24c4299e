/*
 * Channel profiles mapped to integer codes by getType. LIVE_BROADCASTING has code 1 but ordinal 0,
 * and COMMUNICATION has code 0 but ordinal 1, so never use ordinal() as the code.
 */
package com.meltara.zh.sdk.rtc.api.model;

import java.io.Serializable;

public enum MeetingType implements Serializable {
    //直播(主持人+观众)
    CHANNEL_PROFILE_LIVE_BROADCASTING(1),
    //聊天室(双方都能说话)
    CHANNEL_PROFILE_COMMUNICATION(0);

    private int type;

    MeetingType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
