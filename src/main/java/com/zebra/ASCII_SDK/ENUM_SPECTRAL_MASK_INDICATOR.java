package com.zebra.ASCII_SDK;

/**
 * Spectral mask of a link profile. The ASCII text is lowercase; getEnum reads it in any case and gives null for unknown text.
 */
public enum ENUM_SPECTRAL_MASK_INDICATOR {
    UNKNOWN("unknown"),
    SI("si"),
    MI("mi"),
    DI("di");

    private final String enumValue;

    ENUM_SPECTRAL_MASK_INDICATOR(String enumValue) {
        this.enumValue = enumValue;
    }

    public String getEnumValue() {
        return enumValue;
    }

    public static ENUM_SPECTRAL_MASK_INDICATOR getEnum(String value) {
        if (value == null) {
            return null;
        }
        String text = value.trim();
        for (ENUM_SPECTRAL_MASK_INDICATOR item : values()) {
            if (item.enumValue.equalsIgnoreCase(text)) {
                return item;
            }
        }
        return null;
    }
}
