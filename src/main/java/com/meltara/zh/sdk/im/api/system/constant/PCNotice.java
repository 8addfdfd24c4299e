/*
 * Maps PC-side notice codes 0 to 3 to constants, with value() giving the byte code and typeOfValue
 * doing the reverse lookup.
 */
package com.meltara.zh.sdk.im.api.system.constant;

/**
 * PC端通知类型
 */
public enum PCNotice {

    PC_ONLINE(0),
    PC_OFFLINE(1),
    PC_ONLINE_NOTIFY_MUTE(2),
    PC_ONLINE_NOTIFY(3);
    private final byte value;

    PCNotice(int value) {
        this.value = (byte) value;
    }

    public byte value() {
        return this.value;
    }

    public static PCNotice typeOfValue(int value){
        // Any code outside 0 to 3 matches no case and yields PC_ONLINE, the same result as code 0.
        PCNotice type = PC_ONLINE;
        switch (value){
            case 0:
                type = PC_ONLINE;
                break;
            case 1:
                type = PC_OFFLINE;
                break;
            case 2:
                type = PC_ONLINE_NOTIFY_MUTE;
                break;
            case 3:
                type = PC_ONLINE_NOTIFY;
                break;
        }
        return type;
    }

}
