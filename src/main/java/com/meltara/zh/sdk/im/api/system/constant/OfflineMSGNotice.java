/*
 * Encodes the start and end of an offline message fetch as byte codes 0 and 1, which typeOfValue
 * decodes back into constants.
 */
package com.meltara.zh.sdk.im.api.system.constant;

public enum OfflineMSGNotice {

    START_FETCH_MSG(0), //开始拉取新消息
    FETCH_MSG_OVER(1); //消息拉取完成

    private final byte value;

    public byte value() {
        return this.value;
    }

    OfflineMSGNotice(int value) {
        this.value = (byte) value;
    }

    public static OfflineMSGNotice typeOfValue(int value){
        // An unknown code, such as 2, returns START_FETCH_MSG.
        OfflineMSGNotice type =START_FETCH_MSG;
        switch (value){
            case 0:
                type = START_FETCH_MSG;
                break;
            case 1:
                type = FETCH_MSG_OVER;
                break;
        }
        return type;
    }
}
