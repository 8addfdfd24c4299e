package com.zebra.ASCII_SDK;

/**
 * State of the hand-held trigger, as in trigger notifications and trigger commands. The ASCII text is lowercase; getEnum reads it in any case and gives null for unknown text.
 */
public enum ENUM_TRIGGER_ID {
    PRESSED("pressed"),
    RELEASED("released");

    private final String enumValue;

    ENUM_TRIGGER_ID(String enumValue) {
        this.enumValue = enumValue;
    }

    public String getEnumValue() {
        return enumValue;
    }

    public static ENUM_TRIGGER_ID getEnum(String value) {
        if (value == null) {
            return null;
        }
        String text = value.trim();
        for (ENUM_TRIGGER_ID item : values()) {
            if (item.enumValue.equalsIgnoreCase(text)) {
                return item;
            }
        }
        return null;
    }
}
