package com.meltara.zh.sdk.baselib.log;

/**
 * Where a crash happened; the value is stored in the crash record's level field. BLACK is the IM
 * process (:CMCoreService).
 */
public enum CrashType {
    BLACK(1);

    private final int value;

    CrashType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
