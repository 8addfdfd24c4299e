package com.jm.voiptoolkit;

/**
 * Told when the VoIP audio focus is gained or lost.
 */
public interface MusicFocusable {
    void onGainedAudioFocus();

    /**
     * @param canDuck true when the loss is transient and the stream may keep playing at a lower
     *                volume
     */
    void onLostAudioFocus(boolean canDuck);
}
