package com.zebra.ASCII_SDK;

/**
 * Gen2 inventory session. The ASCII text is lowercase; getEnum reads it in any case and gives null for unknown text.
 */
public enum ENUM_SESSION {
    S0("s0"),
    S1("s1"),
    S2("s2"),
    S3("s3");

    private final String enumValue;

    ENUM_SESSION(String enumValue) {
        this.enumValue = enumValue;
    }

    public String getEnumValue() {
        return enumValue;
    }

    public static ENUM_SESSION getEnum(String value) {
        if (value == null) {
            return null;
        }
        String text = value.trim();
        for (ENUM_SESSION item : values()) {
            if (item.enumValue.equalsIgnoreCase(text)) {
                return item;
            }
        }
        return null;
    }
}
