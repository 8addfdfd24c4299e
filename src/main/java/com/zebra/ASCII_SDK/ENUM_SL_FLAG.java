package com.zebra.ASCII_SDK;

/**
 * Gen2 SL flag that a query selects on. The ASCII text is lowercase; getEnum reads it in any case and gives null for unknown text.
 */
public enum ENUM_SL_FLAG {
    ALL("all"),
    DEASSERTED("deasserted"),
    ASSERTED("asserted");

    private final String enumValue;

    ENUM_SL_FLAG(String enumValue) {
        this.enumValue = enumValue;
    }

    public String getEnumValue() {
        return enumValue;
    }

    public static ENUM_SL_FLAG getEnum(String value) {
        if (value == null) {
            return null;
        }
        String text = value.trim();
        for (ENUM_SL_FLAG item : values()) {
            if (item.enumValue.equalsIgnoreCase(text)) {
                return item;
            }
        }
        return null;
    }
}
