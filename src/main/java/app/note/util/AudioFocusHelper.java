package app.note.util;

import android.content.Context;
import android.media.AudioManager;

/**
 * Takes the audio focus while a note is recorded or played, and gives it back afterwards.
 */
public class AudioFocusHelper {

    /**
     * Returns true when the request (or the release) was granted.
     */
    public static boolean setAudioFocus(Context context, boolean focus, AudioManager.OnAudioFocusChangeListener listener) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return false;
        }
        int result;
        if (focus) {
            result = audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        } else {
            result = audioManager.abandonAudioFocus(listener);
        }
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }
}
