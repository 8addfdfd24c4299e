/*
 * Heartbeat modes AUTO, CHECK and RESET, with fixed int codes 1, 2 and 3 read through value().
 */
package com.meltara.zh.sdk.im.logic.black.service.system.event;

public enum BeatMode {
    AUTO(1),CHECK(2),RESET(3)
    ;

    private int value;
    private BeatMode(int value){
        this.value = value;
    }

    public int value(){
        return this.value;
    }
}
