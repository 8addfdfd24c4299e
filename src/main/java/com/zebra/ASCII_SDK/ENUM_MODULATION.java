package com.zebra.ASCII_SDK;

/**
 * Tag-to-reader modulation (Miller) of a link profile. The ASCII text is lowercase; getEnum reads it in any case and gives null for unknown text.
 */
public enum ENUM_MODULATION {
    FM0("fm0"),
    MV_2("mv_2"),
    MV_4("mv_4"),
    MV_8("mv_8");

    private final String enumValue;

    ENUM_MODULATION(String enumValue) {
        this.enumValue = enumValue;
    }

    public String getEnumValue() {
        return enumValue;
    }

    public static ENUM_MODULATION getEnum(String value) {
        if (value == null) {
            return null;
        }
        String text = value.trim();
        for (ENUM_MODULATION item : values()) {
            if (item.enumValue.equalsIgnoreCase(text)) {
                return item;
            }
        }
        return null;
    }
}
