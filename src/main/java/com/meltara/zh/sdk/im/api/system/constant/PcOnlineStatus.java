/*
 * Maps PC online status codes to constants, where ONLINE is 0 and OFFLINE is 1.
 */
package com.meltara.zh.sdk.im.api.system.constant;

/**
 * PC在线状态
 */
public enum PcOnlineStatus {

    ONLINE(0),
    OFFLINE(1);

    private final byte value;

    PcOnlineStatus(int value) {
        this.value = (byte) value;
    }

    public byte value() {
        return this.value;
    }

    public static PcOnlineStatus typeOfValue(int value){
        // Unlike the other lookups, this default is the second constant, so an unknown code such
        // as 5 reads as OFFLINE.
        PcOnlineStatus type = OFFLINE;
        switch (value){
            case 0:
                type = ONLINE;
                break;
            case 1:
                type = OFFLINE;
                break;
        }
        return type;
    }
}
