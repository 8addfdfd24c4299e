package app.common.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.meltara.zh.sdk.baselib.utils.ContextUtil;

/**
 * The ring of a video call, played from a raw resource: setOption loads it (on the ring stream for
 * an incoming call, the voice stream for an outgoing one), setEnabled sets looping, clearOptions
 * routes an outgoing call's tone to the earpiece, isSupported takes the audio focus,
 * enableDefaults starts playing and release stops and frees the player.
 */
public class RtcOptions {

    private static RtcOptions instance;

    private MediaPlayer player;
    private boolean incoming;

    public static synchronized RtcOptions getInstance() {
        if (instance == null) {
            instance = new RtcOptions();
        }
        return instance;
    }

    private static Context context() {
        return ContextUtil.getAppContext();
    }

    public synchronized void setOption(int rawResId, boolean incoming) {
        release();
        this.incoming = incoming;
        AssetFileDescriptor afd = null;
        try {
            afd = context().getResources().openRawResourceFd(rawResId);
            MediaPlayer mp = new MediaPlayer();
            mp.setAudioStreamType(incoming ? AudioManager.STREAM_RING : AudioManager.STREAM_VOICE_CALL);
            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mp.prepare();
            player = mp;
        } catch (Exception e) {
            player = null;
        } finally {
            if (afd != null) {
                try {
                    afd.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public synchronized void setEnabled(boolean looping) {
        if (player != null) {
            player.setLooping(looping);
        }
    }

    public synchronized void clearOptions() {
        AudioManager am = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.setSpeakerphoneOn(false);
        }
    }

    /**
     * True when the audio focus was granted for the ring.
     */
    public synchronized boolean isSupported(boolean requestFocus) {
        if (!requestFocus) {
            return true;
        }
        AudioManager am = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
        return am != null && am.requestAudioFocus(null,
                incoming ? AudioManager.STREAM_RING : AudioManager.STREAM_VOICE_CALL,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public synchronized void enableDefaults() {
        if (player != null && !player.isPlaying()) {
            player.start();
        }
    }

    public synchronized void release() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
            }
            player.release();
            player = null;
            AudioManager am = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
            if (am != null) {
                am.abandonAudioFocus(null);
            }
        }
    }
}
