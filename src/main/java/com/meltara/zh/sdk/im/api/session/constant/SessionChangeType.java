/*
 * Maps session change codes to enum constants and back: value() gives the stored byte, and
 * typeOfValue turns an int code into a constant.
 */
package com.meltara.zh.sdk.im.api.session.constant;

public enum SessionChangeType {
    CREATE(0),           //创建会话
    DELETE(1);           //删除会话

    private final byte value;

    SessionChangeType(int value) {
        this.value = (byte) value;
    }

    public byte value() {
        return this.value;
    }

    public static SessionChangeType typeOfValue(int value) {
        // Any code other than 1, such as 0 or 7, yields CREATE.
        SessionChangeType type = CREATE;
        switch (value) {
            case 0:
                type = CREATE;
                break;
            case 1:
                type = DELETE;
                break;
        }
        return type;
    }


}
