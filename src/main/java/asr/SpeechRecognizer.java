package asr;

import android.content.Context;

import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;

import java.util.Map;

import app.voice.asr.AsrEventAdapter;

import org.json.JSONObject;

/**
 * Speech recognition from the microphone through the Baidu "asr" event manager; results go to the
 * RecognizerListener.
 */
public class SpeechRecognizer {

    private EventManager eventManager;
    private AsrEventAdapter eventListener;

    public SpeechRecognizer(Context context, RecognizerListener listener) {
        eventManager = EventManagerFactory.create(context, "asr");
        eventListener = new AsrEventAdapter(listener);
        eventManager.registerListener(eventListener);
    }

    /**
     * Starts listening; params become the JSON of "asr.start" as they are.
     */
    public void start(Map<String, Object> params) {
        if (eventManager == null) {
            return;
        }
        eventManager.send("asr.start", new JSONObject(params).toString(), null, 0, 0);
    }

    /**
     * Stops recording; what was said so far is still recognised and delivered.
     */
    public void startEngine() {
        if (eventManager != null) {
            eventManager.send("asr.stop", "{}", null, 0, 0);
        }
    }

    /**
     * Cancels recognition; no result follows.
     */
    public void stopEngine() {
        if (eventManager != null) {
            eventManager.send("asr.cancel", "{}", null, 0, 0);
        }
    }

    public void release() {
        if (eventManager == null) {
            return;
        }
        stopEngine();
        eventManager.unregisterListener(eventListener);
        eventManager = null;
        eventListener = null;
    }
}
