// Stand-in for com.baidu.speech.EventManager (Baidu speech recognition SDK): the recognition engine,
// which is not here, so nothing is recognised. "asr.start" reads the audio as the SDK does, from the
// microphone (16 kHz, mono, 16-bit PCM) or from the stream that its "infile" parameter names
// ("#Class.method()"), writes it to "outfile" where one is given, and answers ready and begin;
// "asr.stop" (or the end of the infile stream) ends the audio and answers end, a final result with no
// words, finish and exit; "asr.cancel" ends the audio and answers exit. A short-speech session (no
// "vad.endpoint-timeout" of 0) hears no speech, so it ends by itself once the pause its VAD waits for
// (the timeout, 800 ms unless given) has passed, with the same answers as "asr.stop". Wake-up ("wp.*") and other
// commands are accepted and do nothing.
package com.baidu.speech;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public interface EventManager {
    void registerListener(EventListener listener);

    void unregisterListener(EventListener listener);

    void send(String name, String params, byte[] data, int offset, int length);

    class Engine implements EventManager {
        private static final int RATE = 16000;

        private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
        private final Handler main = new Handler(Looper.getMainLooper());
        private final String kind;
        private volatile boolean running;
        private Thread audio;

        Engine(String kind) {
            this.kind = kind;
        }

        @Override
        public void registerListener(EventListener listener) {
            if (listener != null) listeners.add(listener);
        }

        @Override
        public void unregisterListener(EventListener listener) {
            listeners.remove(listener);
        }

        @Override
        public void send(String name, String params, byte[] data, int offset, int length) {
            if ("asr.start".equals(name)) {
                end(false);
                start(params);
            } else if ("asr.stop".equals(name)) {
                end(true);
            } else if ("asr.cancel".equals(name)) {
                end(false);
            }
        }

        private void start(String params) {
            JSONObject p;
            try {
                p = new JSONObject(params == null ? "{}" : params);
            } catch (Exception e) {
                p = new JSONObject();
            }
            final String infile = p.optString("infile", "");
            final String outfile = p.optString("outfile", "");
            final long pause = p.optLong("vad.endpoint-timeout", 800);
            running = true;
            post("asr.ready", "{}");
            post("asr.begin", "{}");
            audio = new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean ended = infile.startsWith("#") ? readStream(infile, outfile) : record(outfile, pause);
                    if (ended && stopRunning()) {
                        answer();
                    }
                }
            }, "asr-audio");
            audio.start();
        }

        /** Ends the session: the audio thread stops and its file is complete when this returns. */
        private void end(boolean withResult) {
            if (audio == null) {
                return;
            }
            boolean wasRunning = stopRunning();
            try {
                audio.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            audio = null;
            if (!wasRunning) {
                return;
            }
            if (withResult) {
                answer();
            } else {
                post("asr.exit", "{}");
            }
        }

        private synchronized boolean stopRunning() {
            boolean was = running;
            running = false;
            return was;
        }

        /** What the engine says once the audio has ended: no words were recognised. */
        private void answer() {
            post("asr.end", "{}");
            post("asr.partial", "{\"results_recognition\":[\"\"],\"result_type\":\"final_result\",\"best_result\":\"\",\"error\":0}");
            post("asr.finish", "{\"error\":0,\"sub_error\":0,\"desc\":\"Speech Recognize success.\"}");
            post("asr.exit", "{}");
        }

        /** Records the microphone until the session ends or, where pause is not 0, the pause has passed (true). */
        private boolean record(String outfile, long pause) {
            long end = pause > 0 ? System.currentTimeMillis() + pause : Long.MAX_VALUE;
            int size = Math.max(AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 3200);
            AudioRecord mic = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, size);
            OutputStream out = null;
            try {
                out = outfile.isEmpty() ? null : new FileOutputStream(outfile);
                mic.startRecording();
                byte[] buf = new byte[size];
                while (running && System.currentTimeMillis() < end) {
                    int n = mic.read(buf, 0, buf.length);
                    if (n > 0 && out != null) {
                        out.write(buf, 0, n);
                    }
                }
                return running;
            } catch (Exception e) {
                post("asr.finish", "{\"error\":3,\"sub_error\":3001,\"desc\":\"recorder error: " + e.getMessage() + "\"}");
                post("asr.exit", "{}");
                return false;
            } finally {
                close(out);
                mic.release();
            }
        }

        /** Reads the infile stream ("#Class.method()") to its end; true when it ended by itself. */
        private boolean readStream(String infile, String outfile) {
            String call = infile.substring(1).replace("()", "");
            InputStream in = null;
            OutputStream out = null;
            try {
                int dot = call.lastIndexOf('.');
                in = (InputStream) Class.forName(call.substring(0, dot)).getMethod(call.substring(dot + 1)).invoke(null);
                out = outfile.isEmpty() ? null : new FileOutputStream(outfile);
                byte[] buf = new byte[3200];
                int n;
                while (running && (n = in.read(buf)) >= 0) {
                    if (n > 0 && out != null) {
                        out.write(buf, 0, n);
                    }
                }
                return running;
            } catch (Exception e) {
                post("asr.finish", "{\"error\":3,\"sub_error\":3101,\"desc\":\"infile error: " + e + "\"}");
                post("asr.exit", "{}");
                return false;
            } finally {
                close(out);
                close(in);
            }
        }

        private static void close(java.io.Closeable c) {
            try {
                if (c != null) c.close();
            } catch (Exception ignored) {
            }
        }

        private void post(final String event, final String json) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    for (EventListener l : listeners) l.onEvent(event, json, null, 0, 0);
                }
            });
        }
    }
}
