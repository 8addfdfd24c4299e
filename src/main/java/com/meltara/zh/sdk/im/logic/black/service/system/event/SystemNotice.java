/*
 * Enumerates system notice codes, each stored as a byte; IM_INIT_OK is 0.
 */
package com.meltara.zh.sdk.im.logic.black.service.system.event;

public enum SystemNotice {

    IM_INIT_OK(0x00);


    private final byte     value;

    private SystemNotice(int value){
        this.value = (byte) value;
    }

    public byte value(){
        return this.value;
    }

    public static SystemNotice typeOfValue(int value){

        // Case 0x00 falls into default, so any input, for example 5, yields IM_INIT_OK.
        switch (value){
            case 0x00:

            default:
                return IM_INIT_OK;
        }
    }
}
