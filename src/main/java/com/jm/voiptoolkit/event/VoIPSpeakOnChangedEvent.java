/*
 * Immutable event holding one device code, meant to be one of the four constants below; any int is
 * accepted unchecked.
 */
package com.jm.voiptoolkit.event;

/**
 * Desc: 音频通道改变事件
 */

public class VoIPSpeakOnChangedEvent {
    public static final int HEADSET = 0;
    public static final int EARPHONE = 1;
    public static final int LOUDSPEAK = 2;
    public static final int BLUETOOTH = 3;

    private int device;

    public VoIPSpeakOnChangedEvent(int device) {
        this.device = device;
    }

    public int getDevice() {
        return device;
    }
}
