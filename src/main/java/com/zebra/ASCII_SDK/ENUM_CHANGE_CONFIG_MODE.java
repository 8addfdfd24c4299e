package com.zebra.ASCII_SDK;

/**
 * How a configuration change is kept by the reader. The ASCII text is lowercase; getEnum reads it in any case and gives null for unknown text.
 */
public enum ENUM_CHANGE_CONFIG_MODE {
    TEMPORARY("temporary"),
    PERSISTENT("persistent");

    private final String enumValue;

    ENUM_CHANGE_CONFIG_MODE(String enumValue) {
        this.enumValue = enumValue;
    }

    public String getEnumValue() {
        return enumValue;
    }

    public static ENUM_CHANGE_CONFIG_MODE getEnum(String value) {
        if (value == null) {
            return null;
        }
        String text = value.trim();
        for (ENUM_CHANGE_CONFIG_MODE item : values()) {
            if (item.enumValue.equalsIgnoreCase(text)) {
                return item;
            }
        }
        return null;
    }
}
