/*
 * Wraps the Baidu speech synthesizer behind SpeechSynthesizerEngine. The constructor configures it
 * from SynthesizerParams and initialises it in one pass, and speak, stop and release pass through
 * to it. After release the reference is null, so every later call returns -1 without reaching the
 * engine.
 */
package tts;

import android.content.Context;
import android.os.Handler;

import com.baidu.tts.client.SpeechSynthesizer;

import java.util.Map;

/**
 * The Baidu speech synthesizer, set up once from SynthesizerParams. Its events go to the params'
 * listener.
 */
public class SpeechSynthesizerImpl implements SpeechSynthesizerEngine {

    private final Handler handler;
    private SpeechSynthesizer synthesizer;
    private boolean initialized;

    public SpeechSynthesizerImpl(Context context, SynthesizerParams params, Handler handler) {
        this.handler = handler;
        synthesizer = SpeechSynthesizer.getInstance();
        synthesizer.setContext(context);
        synthesizer.setSpeechSynthesizerListener(params.getListener());
        synthesizer.setAppId(params.getAppId());
        synthesizer.setApiKey(params.getAppKey(), params.getSecretKey());
        // Voice parameters are optional; a null map leaves the engine's defaults in place.
        Map<String, String> voice = params.getParams();
        if (voice != null) {
            for (Map.Entry<String, String> entry : voice.entrySet()) {
                synthesizer.setParam(entry.getKey(), entry.getValue());
            }
        }
        // Only a result code of 0 counts as set up. Otherwise speak refuses, while stop and
        // release still reach the engine.
        initialized = synthesizer.initTts(params.getTtsMode()) == 0;
    }

    /**
     * -1 when the engine could not be set up.
     */
    @Override
    public int speak(String text) {
        if (!initialized || synthesizer == null) {
            return -1;
        }
        return synthesizer.speak(text);
    }

    @Override
    public int stop() {
        if (synthesizer == null) {
            return -1;
        }
        return synthesizer.stop();
    }

    @Override
    public int release() {
        if (synthesizer == null) {
            return -1;
        }
        int result = synthesizer.release();
        synthesizer = null;
        initialized = false;
        return result;
    }
}
