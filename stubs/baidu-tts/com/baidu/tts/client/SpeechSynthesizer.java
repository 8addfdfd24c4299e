// Stand-in for com.baidu.tts.client.SpeechSynthesizer (Baidu TTS SDK): the synthesis engine, which is not
// here. It keeps its parameters; initTts reports the engine unavailable, and speak answers through the
// listener's onError.
package com.baidu.tts.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Always fails in this stub, whereas the Baidu SDK initialises the engine and returns 0 on
 * success.
 */
public class SpeechSynthesizer {
    public static final String PARAM_SPEAKER = "per";
    public static final String PARAM_VOLUME = "vol";
    public static final String PARAM_SPEED = "spd";
    public static final String PARAM_PITCH = "pit";

    /** The code returned and reported when the engine cannot be used. */
    public static final int ERROR_ENGINE_UNAVAILABLE = -1;

    private static SpeechSynthesizer instance;
    private final Map<String, String> params = new HashMap<>();
    private SpeechSynthesizerListener listener;
    private Context context;
    private String appId;
    private String apiKey;
    private String secretKey;
    private int utterances;

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) instance = new SpeechSynthesizer();
        return instance;
    }

    public void setContext(Context context) { this.context = context; }
    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) { this.listener = listener; }
    public int setAppId(String appId) { this.appId = appId; return 0; }
    public int setApiKey(String apiKey, String secretKey) { this.apiKey = apiKey; this.secretKey = secretKey; return 0; }

    public int setParam(String key, String value) {
        params.put(key, value);
        return 0;
    }

    public int initTts(TtsMode mode) {
        return ERROR_ENGINE_UNAVAILABLE;
    }

    public int speak(String text) {
        return speak(text, String.valueOf(utterances++));
    }

    /**
     * Plays nothing: it only posts onError to the main thread and returns the error code, while
     * the Baidu SDK synthesizes and speaks the text.
     */
    public int speak(String text, final String utteranceId) {
        final SpeechSynthesizerListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    l.onError(utteranceId, new SpeechError(ERROR_ENGINE_UNAVAILABLE, "speech synthesis engine not available"));
                }
            });
        }
        return ERROR_ENGINE_UNAVAILABLE;
    }

    public int stop() { return 0; }
    public int pause() { return 0; }
    public int resume() { return 0; }

    public int release() {
        listener = null;
        return 0;
    }
}
