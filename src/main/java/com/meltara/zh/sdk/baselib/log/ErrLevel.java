package com.meltara.zh.sdk.baselib.log;

/**
 * Severity of an error log; the value is stored in the log record's level field.
 */
public enum ErrLevel {
    WARN(1),
    ERROR(2),
    FATAL(3);

    private final int value;

    ErrLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
