/*
 * Observable heartbeat event holding a BeatMode. The package-private constructor defaults the mode
 * to AUTO, while the public one stores any mode given, null included.
 */
package com.meltara.zh.sdk.im.logic.black.service.system.event;

import org.meltara.zhaohu.godseye.annotation.Observable;

@Observable
public class HeartBeatEvent {
    private BeatMode mode;


    HeartBeatEvent(){
        mode = BeatMode.AUTO;
    };

    public HeartBeatEvent(BeatMode mode) {
        this.mode = mode;
    }

    public BeatMode getMode() {
        return mode;
    }
}
