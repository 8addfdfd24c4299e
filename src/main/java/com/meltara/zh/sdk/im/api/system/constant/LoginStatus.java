/*
 * Maps login and connection status codes 0 to 6 to constants, with value() returning the byte code
 * and typeOfValue doing the reverse lookup.
 */
package com.meltara.zh.sdk.im.api.system.constant;

/**
 * 登录状态
 */
public enum LoginStatus {

    UN_CONNECT(0), // 网络不可用
    IN_AUTH(1), // 认证中
    CONNECTING(2), // 连接中
    CONNECT_FAILED(3), // 未连接
    CONNECT_SUCCESS(4), // 连接成功
    OFFLINE_FORCE(5), // 强制下线
    OFFLINE_SELF(6); // 自己开始托管

    private final byte value;

    LoginStatus(int value) {
        // The byte cast leaves every code here unchanged, since 0 to 6 fit in a byte.
        this.value = (byte) value;
    }

    public byte value() {
        return this.value;
    }

    public static LoginStatus typeOfValue(int value){
        // Codes outside 0 to 6, such as 7 or -1, match no case and return UN_CONNECT, so an
        // unknown code reads as network unavailable.
        LoginStatus type = UN_CONNECT;
        switch (value){
            case 0:
                type = UN_CONNECT;
                break;
            case 1:
                type = IN_AUTH;
                break;
            case 2:
                type = CONNECTING;
                break;
            case 3:
                type = CONNECT_FAILED;
                break;
            case 4:
                type = CONNECT_SUCCESS;
                break;
            case 5:
                type = OFFLINE_FORCE;
                break;
            case 6:
                type = OFFLINE_SELF;
                break;
        }
        return type;
    }
}
