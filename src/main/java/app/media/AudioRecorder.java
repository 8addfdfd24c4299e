/*
 * Records microphone audio into a 3GPP file with AMR narrowband encoding and reports a scaled
 * amplitude while recording. The single MediaRecorder field holds all state. startRecording
 * creates a recorder only when none exists, stopRecording stops it, releases it and clears the
 * field, and getAmplitude reads from it, giving 0 when it is null. A failed prepare or start
 * releases the recorder at once, so the field is null again.
 */
package app.media;

import android.media.MediaRecorder;

import app.util2.FileHelper;
import app.util2.FileUtils2;

import java.io.IOException;

public class AudioRecorder {

    private MediaRecorder recorder = null;

    private double lastAmplitude = 0;

    public void startRecording(String audioFileName, String filePath) {
        // ensure file path exists
        if (!FileHelper.isExternalStorageMounted() ||
                !FileUtils2.createDir(filePath)) {
            // storage not mounted or directory not created, return.
            return;
        }
        // A second call while already recording does nothing, so the first file keeps being
        // written.
        if (recorder == null) {
            recorder = new MediaRecorder();

            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // The path and name are joined without a separator, so filePath must end with one,
            // e.g. "/sdcard/rec/" + "a.3gp".
            recorder.setOutputFile(filePath + audioFileName);
            try {
                recorder.prepare();
                recorder.start();
                lastAmplitude = 0d;
            } catch (RuntimeException | IOException e) {
                System.out.print(e.getMessage());
                recorder.release();
                recorder = null;
            }
        }

    }

    public void stopRecording() {

        if (recorder != null) {
            recorder.stop();
            recorder.release();
            recorder = null;
        }
    }

    public double getAmplitude() {
        if (recorder != null) {
            // getMaxAmplitude returns the peak since its previous call, so each read starts a new
            // window; dividing by 2700 scales it, e.g. a peak of 5400 gives 2.0.
            return (recorder.getMaxAmplitude() / 2700.0);
        } else {
            return 0;
        }

    }
}
