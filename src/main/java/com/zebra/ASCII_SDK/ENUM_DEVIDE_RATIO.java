package com.zebra.ASCII_SDK;

/**
 * Gen2 divide ratio of a link profile. The ASCII text is lowercase; getEnum reads it in any case and gives null for unknown text.
 */
public enum ENUM_DEVIDE_RATIO {
    DR_8("dr_8"),
    DR_64_3("dr_64_3");

    private final String enumValue;

    ENUM_DEVIDE_RATIO(String enumValue) {
        this.enumValue = enumValue;
    }

    public String getEnumValue() {
        return enumValue;
    }

    public static ENUM_DEVIDE_RATIO getEnum(String value) {
        if (value == null) {
            return null;
        }
        String text = value.trim();
        for (ENUM_DEVIDE_RATIO item : values()) {
            if (item.enumValue.equalsIgnoreCase(text)) {
                return item;
            }
        }
        return null;
    }
}
