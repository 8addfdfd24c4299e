/*
 * Releases the WakeupController in player, which must be assigned before stopPlayback.
 */
package app.voice3;

import voice.WakeupController;

public class SpeechController {

    protected WakeupController player;

    public void stopPlayback() {
        player.release();
    }
}
