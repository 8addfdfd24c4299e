/*
 * Plays raw sound prompts for liveness steps through one MediaPlayer, only when soundFlag is "0".
 * playStepSound queues the sound for a detection type until the current playback completes.
 * playRawSound resets the player, loads the raw resource, prepares it asynchronously and starts it
 * once it is prepared. release drops the player and the context.
 */
package app.util2;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.meldenix.amoffice.R;
import com.megvii.livenessdetection.Detector;

public class LivenessSoundPlayer {


    private Context context;
    public MediaPlayer player;
    private String soundFlag;

    public LivenessSoundPlayer(Context context,String soundFlag) {
        this.context = context;
        this.player = new MediaPlayer();
        this.soundFlag = soundFlag;
    }

    public void release() {
        context = null;
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }
    }

    public void reset() {
        if (player != null) {
            player.reset();
        }
    }

    public void playStepSound(final Detector.DetectionType type) {
        if (player != null) {
            // Sets a listener that waits for the current playback to complete, then plays this
            // step's sound and removes itself so later completions do not replay it.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playRawSound(getSoundResId(type));
                    player.setOnCompletionListener(null);
                }
            });
        }
    }


    public void playRawSound(int resource) {
        // Any soundFlag other than "0", null included, keeps the player silent.
        if("0".equals(soundFlag) && player != null) {
            player.reset();
            try {
                AssetFileDescriptor afd = context.getResources().openRawResourceFd(resource);
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        player.start();
                    }
                });
                // Returns at once; playback starts in onPrepared. Exceptions are swallowed, for
                // example when getSoundResId returned -1 for an unmapped type.
                player.prepareAsync();
            } catch (Exception exception) {
            }
        }
    }

    public int getSoundResId(Detector.DetectionType type) {
        // Returns -1 for unmapped types. Of the pitch types, only POS_PITCH has a sound;
        // POS_PITCH_UP and POS_PITCH_DOWN get -1.
        int soundResId = -1;
        switch (type) {
            case POS_PITCH:
                soundResId = R.raw.meglive_pitch_down;
                break;
            case POS_YAW_LEFT:
            case POS_YAW_RIGHT:
            case POS_YAW:
                soundResId = R.raw.meglive_yaw;
                break;
            case MOUTH:
                soundResId = R.raw.meglive_mouth_open;
                break;
            case BLINK:
                soundResId = R.raw.meglive_eye_blink;
                break;
            default:
                break;
        }

        return soundResId;
    }
}
