/*
 * Wraps one speech SDK "asr" EventManager and sends it start, stop and cancel commands. A static
 * flag allows only one live instance: the constructor throws while another instance has not been
 * released. release() cancels recognition, unregisters every listener it added and clears the flag
 * so that a new instance can be built. After release, the start, stop and cancel methods return
 * without doing anything.
 */
package app.voice.asr;

import android.content.Context;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.meldenix.ystnote.note.voice.FileAudioInputStream;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SpeechRecognizer {

    private EventManager eventManager;
    private List<EventListener> listeners = new ArrayList<>();
    // Only one instance may be active until release() is called
    private static boolean initialized = false;
    private static boolean kwsLoaded = false;

    public SpeechRecognizer(Context context, EventListener listener) {
        if(initialized){
            throw new RuntimeException("还未调用release()，请勿新建一个新类");
        }
        initialized = true;
        eventManager = EventManagerFactory.create(context, "asr");
        registerListener(listener);

    }

    public SpeechRecognizer(Context context, final AsrListener asrListener) {
        // The AsrListener is wrapped in an AsrEventAdapter so the SDK's raw events reach it as
        // typed calls.
        this(context, new AsrEventAdapter(asrListener));
    }

    public void startRecognition(Map<String, Object> params, String filePath) {
        if(!initialized) return;
        // The file path is handed to FileAudioInputStream before the start command goes out.
        FileAudioInputStream.setFilePath(filePath);
        String json = new JSONObject(params).toString();
        eventManager.send("asr.start", json, null, 0, 0);
    }

    public void stopRecognition() {
        if(!initialized) return;
        // FileAudioInputStream is told to stop appending before the command is sent, in both stop
        // and cancel.
        FileAudioInputStream.notifyFileStopAppending();
        eventManager.send("asr.stop", "{}", null, 0, 0);
    }

    public void cancelRecognition() {
        if(!initialized) return;
        FileAudioInputStream.notifyFileStopAppending();
        eventManager.send("asr.cancel", "{}", null, 0, 0);
    }

    public void release() {
        // cancelRecognition runs first, while initialized is still true, so its guard does not
        // skip it.
        cancelRecognition();
        if(kwsLoaded){
            eventManager.send("asr.kws.unload", null, null, 0, 0);
            kwsLoaded = false;
        }
        for(EventListener listener : listeners){
            if(listener != null){
                eventManager.unregisterListener(listener);
            }
        }
        listeners.clear();
        eventManager = null;
        initialized = false;
    }

    private void registerListener(EventListener listener) {
        eventManager.registerListener(listener);
        listeners.add(listener);
    }
}
