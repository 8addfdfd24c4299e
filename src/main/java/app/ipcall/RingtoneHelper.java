/*
 * Static ringing controller built on the application's audio and vibrator services. startRinging
 * starts a repeating vibration and the default ringtone; stopRinging cancels both and drops the
 * ringtone. The ringing flag makes repeated starts or stops no-ops. Because the flag is set even
 * when starting throws, the next stopRinging still runs.
 */
package app.ipcall;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import application.AppContext;

import java.lang.reflect.Field;

public class RingtoneHelper {
    public static final String logTag = "na";

    /**
     * Current ringtone; it stays null in silent mode and is reset to null by stopRinging.
     */
    public static Ringtone ringtone;
    public static AudioManager audioManager = (AudioManager) AppContext.application.getSystemService(Context.AUDIO_SERVICE);
    public static Vibrator vibrator = (Vibrator) AppContext.application.getSystemService(Context.VIBRATOR_SERVICE);

    public static boolean ringing = false;

    public static void startRinging() {
        try {
            if (!ringing) {
                // The pattern alternates off and on durations in ms: wait 0, vibrate 180, pause
                // 1500, vibrate 800. Repeat index 0 loops the whole pattern until vibrator.cancel.
                long[] pattern = {0, 180, 1500 , 800}; //停止 开启 停止 开启
                vibrator.vibrate(pattern, 0);
                playRingtone();
                if (ringtone == null) {
                    AppLog.error(logTag, "ringtone is  null");
                } else if (ringtone.isPlaying()) {
                    if (CallConfig.connected) {
                        audioManager.setSpeakerphoneOn(false);
                    } else {
                        audioManager.setSpeakerphoneOn(true);
                    }
                }
                ringing = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ringing = true;
        }
    }

    public static void stopRinging() {
        if (ringing) {
            if (ringtone != null) ringtone.stop();
            vibrator.cancel();
            ringtone = null;
            ringing = false;
        }
    }

    public static void playRingtone() {
        // In silent ringer mode nothing plays and the ringtone field keeps its current value.
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            AppLog.error(logTag, "in slient mode now");
        } else {
            Uri baseUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            ringtone = RingtoneManager.getRingtone(AppContext.application, baseUri);
            audioManager.setMode(AudioManager.MODE_RINGTONE);

            // 通过反射让铃声循环播放
            try {
                // If the private field is missing, inaccessible, or holds no player, the exception
                // is printed and playback still starts below without this looping setting.
                Field mLocalPlayerField = Ringtone.class.getDeclaredField("mLocalPlayer");
                mLocalPlayerField.setAccessible(true);
                MediaPlayer mPlayer = (MediaPlayer) mLocalPlayerField.get(ringtone);
                mPlayer.setLooping(true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            // getRingtone can return null when the URI cannot be resolved, so play is guarded.
            if (ringtone != null && !ringtone.isPlaying()) {
                ringtone.play();
            }
        }
    }

}
