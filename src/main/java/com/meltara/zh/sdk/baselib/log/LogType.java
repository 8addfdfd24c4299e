/*
 * Four log kinds, each holding a string equal to its constant name. typeOfValue maps such a string
 * back to its constant.
 */
package com.meltara.zh.sdk.baselib.log;

public enum LogType {
    error("error"),
    operate("operate"),
    business("business"),
    crash("crash");

    private final String value;

    LogType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    public static LogType typeOfValue(String value) {
        for (LogType helper : LogType.values()) {
            // equals is called on the stored value, so a null argument simply fails to match.
            if (helper.value.equals(value)) {
                return helper;
            }
        }
        // Returned for null, unknown or differently cased input.
        return null;
    }
}
