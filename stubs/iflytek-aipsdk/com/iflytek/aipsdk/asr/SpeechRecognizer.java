// Stand-in for com.iflytek.aipsdk.asr.SpeechRecognizer (iFlytek AIPSDK): the speech recognition engine,
// which is not here, so nothing is recognised. createRecognizer reports the recognizer ready;
// startListening records the microphone (16 kHz, mono, 16-bit PCM) into a file in the folder that the
// "output" of its "param" names, as the SDK keeps its audio, and tells the listener speech began;
// stopListening ends the recording (the file is complete when it returns) and answers the end of speech
// and a last result with no words; cancel ends it with no answer.
package com.iflytek.aipsdk.asr;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private static final int RATE = 16000;

    private final Map<String, String> params = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean running;
    private Thread audio;
    private RecognizerListener listener;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            recognizer.main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }

    public String getParameter(String key) {
        return params.get(key);
    }

    public int startListening(final RecognizerListener listener) {
        end();
        this.listener = listener;
        String output = "";
        for (String part : String.valueOf(params.get("param")).split(",")) {
            if (part.startsWith("output=")) {
                output = part.substring("output=".length());
            }
        }
        final File dir = new File(output);
        dir.mkdirs();
        running = true;
        audio = new Thread(new Runnable() {
            @Override
            public void run() {
                record(new File(dir, "audio.pcm"));
            }
        }, "aipsdk-audio");
        audio.start();
        post(new Runnable() {
            @Override
            public void run() {
                listener.onBeginOfSpeech();
            }
        });
        return 0;
    }

    private void record(File file) {
        int size = Math.max(AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 3200);
        AudioRecord mic = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, size);
        try (FileOutputStream out = new FileOutputStream(file)) {
            mic.startRecording();
            byte[] buf = new byte[size];
            while (running) {
                int n = mic.read(buf, 0, buf.length);
                if (n > 0) {
                    out.write(buf, 0, n);
                }
            }
        } catch (final Exception e) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new com.iflytek.aipsdk.util.SpeechError(20006));
                }
            });
        } finally {
            mic.release();
        }
    }

    /** Ends the recording; true when one was running. */
    private boolean end() {
        boolean was = running;
        running = false;
        if (audio != null) {
            try {
                audio.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            audio = null;
        }
        return was;
    }

    public void stopListening() {
        if (end() && listener != null) {
            final RecognizerListener l = listener;
            post(new Runnable() {
                @Override
                public void run() {
                    l.onEndOfSpeech();
                    l.onResult(new RecognizerResult("{\"result\":\"\",\"pgs\":1}"), true);
                }
            });
        }
    }

    public void cancel() {
        end();
    }

    public boolean destroy() {
        end();
        return true;
    }

    private void post(Runnable r) {
        main.post(r);
    }
}
