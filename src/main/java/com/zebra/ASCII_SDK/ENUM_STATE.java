package com.zebra.ASCII_SDK;

/**
 * Gen2 inventoried flag a query targets. The ASCII text is lowercase; getEnum reads it in any case and gives null for unknown text.
 */
public enum ENUM_STATE {
    A("a"),
    B("b"),
    AB_FLIP("abflip");

    private final String enumValue;

    ENUM_STATE(String enumValue) {
        this.enumValue = enumValue;
    }

    public String getEnumValue() {
        return enumValue;
    }

    public static ENUM_STATE getEnum(String value) {
        if (value == null) {
            return null;
        }
        String text = value.trim();
        for (ENUM_STATE item : values()) {
            if (item.enumValue.equalsIgnoreCase(text)) {
                return item;
            }
        }
        return null;
    }
}
