/*
 * Lists the chat message holder types. Each is paired with a fixed integer code, numbered 0 to 34
 * in declaration order, and typeOfValue maps a code back to its type.
 */
package com.meltara.zh.yst.chat.holder;

import java.io.Serializable;

public enum MsgHolderType implements Serializable {
    CALL_HISTORY(0),
    CARD(1),
    EMOTION(2),
    FORWARD(3),
    GIF(4),
    IMAGE(5),
    IMAGE_TEXT(6),
    MERGE_FORWARD(7),
    NOTIFICATION(8),
    ORDER(9),
    LINK_CARD(10),
    PUBLIC_NOTIFICATION(11),
    TEXT(12),
    UNKNOWN(13),
    USER_DEFINED(14),
    USER_DEFINED_FILE(15),

    USER_DEFINED_TOP(16),
    USER_DEFINED_NO_AVATAR(17),
    VOICE(18),
    RECEIPT(19),
    CRM_CARD(20),
    MESSAGE_NOTIFY(21),
    SHORT_VIDEO(22),
    CUSTOM_TEMPLATE(23),
    VOTE(24),
    FLUTTER_VOTE(25),
    RICHTEXT(26),
    COMMENT(27),
    CUSTOM_TEMPLATE_NOAVATAR(28),
    CUSTOM_TEMPLATE_TOP(29),
    MESSAGE_NOTIFY_NOAVATAR(30),
    CUSTOM_TEXT(31),
    MEETING_CARD(32),
    SAFE_CONTROL(33),
    APPROVAL_CARD(34);

    private final int value;

    MsgHolderType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    /**
     * Linear scan over all constants. A code with no match, such as 35 or -1, returns UNKNOWN
     * instead of null.
     */
    public static MsgHolderType typeOfValue(int typeValue) {
        MsgHolderType[] types = values();
        for (int i = 0; i < types.length; i++) {
            if (typeValue == types[i].value) {
                return types[i];
            }
        }
        return UNKNOWN;
    }
}
