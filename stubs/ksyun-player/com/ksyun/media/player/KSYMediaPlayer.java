// Stand-in for com.ksyun.media.player.KSYMediaPlayer (KSYun media player): the player, handing on to the
// framework's android.media.MediaPlayer (decode mode is the framework's own; a reload sets the new
// source and prepares again).
package com.ksyun.media.player;

import android.media.MediaPlayer;

public class KSYMediaPlayer implements IMediaPlayer {
    public enum KSYDecodeMode { KSY_DECODE_MODE_SOFTWARE, KSY_DECODE_MODE_HARDWARE, KSY_DECODE_MODE_AUTO }

    public enum KSYReloadMode { KSY_RELOAD_MODE_FAST, KSY_RELOAD_MODE_ACCURATE }

    final MediaPlayer player = new MediaPlayer();

    @Override
    public long getDuration() {
        try {
            return player.getDuration();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    @Override
    public long getCurrentPosition() {
        try {
            return player.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    @Override
    public boolean isPlaying() {
        try {
            return player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }
}
