/*
 * String codes for conversation kinds used in analytics parameter strings: "1" single chat, "2"
 * group, "3" public account.
 */
package com.meltara.zh.sdk.im.api.message;

/**
 * 会话类型<br>
 */
public enum SessionType {
    // 针对统计打点的session type
    SESSION_TYPE_SINGLE("1"), // 单聊
    SESSION_TYPE_GROUP("2"), // 群聊
    SESSION_TYPE_PUBLIC_PLATFORM("3"); // 公众号

    private final String value;

    private SessionType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
