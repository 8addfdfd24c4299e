/*
 * Codes 1 to 13 name notification events, stored as bytes. Most are group changes such as joins,
 * kicks, owner and notice changes, plus a red-packet-claimed notice. typeOfValue searches every
 * constant by value, so the deprecated GROUP_JOIN_FOR_OTHERS still decodes from code 10.
 */
package com.meltara.zh.sdk.im.api.message.constant;

import java.io.Serializable;

/**
 * 通知消息类型
 */
public enum NotifyTypeDef implements Serializable {

    /**
     * 群成员加入
     */
    GROUP_JOIN((byte) 1),

    /**
     * 群名称修改
     */
    GROUP_NAME_CHANGE((byte) 2),

    /**
     * 进群后群成员变更信息
     */
    GROUP_BUDDY_ENTER((byte) 3),

    /**
     * 踢出群
     */
    GROUP_BUDDY_KICKED((byte) 4),

    /**
     * 群创建
     */
    GROUP_CREATE((byte) 5),

    /**
     * 群主变更
     */
    GROUP_OWNER_CHANGE((byte) 6),

    /**
     * 入群申请开关
     */
    GROUP_APPLY_SWITCH((byte) 7),

    /**
     * 入群申请
     */
    GROUP_ENTER_APPLY((byte) 8),

    /**
     * 群公告变更
     */
    GROUP_NOTICE_CHANGE((byte) 9),

    /**
     * 他人通过邀请/扫码等方式加群
     */
    @Deprecated
    GROUP_JOIN_FOR_OTHERS((byte) 10),

    /**
     * 他人被踢出群
     */
    GROUP_BUDDY_KICK_OTHER((byte) 11),

    /**
     * 红包已领完
     */
    RED_PACKET_RECEIVED((byte) 12),

    /**
     * 有朋友退群
     */
    GROUP_BUDDY_QUIT((byte) 13),


    /**
     * This semicolon ends the constant list so fields and methods can follow. New notification
     * types go above it with an unused code.
     */
    ;

    private final byte value;

    NotifyTypeDef(int value) {
        this.value = (byte) value;
    }

    public final byte getValue() {
        return this.value;
    }

    public static NotifyTypeDef typeOfValue(int value) {
        for (NotifyTypeDef typeDef : values()) {
            if (typeDef.getValue() == value) {
                return typeDef;
            }
        }
        // Unlike most code enums in this package, an unmatched code such as 0 or 14 returns null.
        // Callers must check for null before switching on the result.
        return null;
    }
}
