/*
 * Feature kinds, each paired with the integer code that getType returns: 1 for interview and 2 for
 * multi-person meeting.
 */
package com.meltara.zh.sdk.rtc.api.model;

import java.io.Serializable;

/**
 * 功能类型
 */
public enum FuncType  implements Serializable{
    /**
     * 视频面试
     */
    FUNC_VIDEO_INTERVIEW(1),
    /**
     * 多人会议
     */
    FUNC_MUlTI_MEETING(2);

    private int type;

    FuncType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
