package com.zebra.ASCII_SDK;

/**
 * Reader-to-tag modulation of a link profile. The ASCII text is lowercase; getEnum reads it in any case and gives null for unknown text.
 */
public enum ENUM_FORWARD_LINK_MODULATION {
    PR_ASK("pr_ask"),
    SSB_ASK("ssb_ask"),
    DSB_ASK("dsb_ask");

    private final String enumValue;

    ENUM_FORWARD_LINK_MODULATION(String enumValue) {
        this.enumValue = enumValue;
    }

    public String getEnumValue() {
        return enumValue;
    }

    public static ENUM_FORWARD_LINK_MODULATION getEnum(String value) {
        if (value == null) {
            return null;
        }
        String text = value.trim();
        for (ENUM_FORWARD_LINK_MODULATION item : values()) {
            if (item.enumValue.equalsIgnoreCase(text)) {
                return item;
            }
        }
        return null;
    }
}
