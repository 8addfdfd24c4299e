/*
 * Media kind of a call; every Java enum is already Serializable.
 */
package com.meltara.zh.sdk.rtc.api.model;

import java.io.Serializable;

public enum CallType implements Serializable {
        /**
         * 语音
         */
        VOICE,
        /**
         * 视频
         */
        VIDEO
}
