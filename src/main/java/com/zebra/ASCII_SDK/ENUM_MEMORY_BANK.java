package com.zebra.ASCII_SDK;

/**
 * Memory bank of a tag as the reader names it (e.g. ".bank user"). The ASCII text is lowercase; getEnum reads it in any case and gives null for unknown text.
 */
public enum ENUM_MEMORY_BANK {
    EPC("epc"),
    TID("tid"),
    USER("user"),
    RESV("resv");

    private final String enumValue;

    ENUM_MEMORY_BANK(String enumValue) {
        this.enumValue = enumValue;
    }

    public String getEnumValue() {
        return enumValue;
    }

    public static ENUM_MEMORY_BANK getEnum(String value) {
        if (value == null) {
            return null;
        }
        String text = value.trim();
        for (ENUM_MEMORY_BANK item : values()) {
            if (item.enumValue.equalsIgnoreCase(text)) {
                return item;
            }
        }
        return null;
    }
}
