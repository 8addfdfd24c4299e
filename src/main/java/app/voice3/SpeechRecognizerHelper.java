/*
 * Wraps a speech recognizer. initRecognizer builds the listener, the recognizer and the parameter
 * reader, and must run before any start or engine call, since those use its fields. Each start
 * reads parameters afresh from the default shared preferences, may override some of them, and
 * passes the map to the recognizer. Recognition messages reach the handler given at construction
 * through the listener.
 */
package app.voice3;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

import asr.RecognizerListener;
import asr.RecognizerParams;
import asr.SpeechRecognizer;

import java.util.Map;

public class SpeechRecognizerHelper {

    protected int recognizerState;
    protected RecognizerParams recognizerParams;
    protected SpeechRecognizer recognizer;
    private final Handler handler;
    private final Context context;
    private final boolean outputEnabled;
    private RecognizerListener recognizerListener;

    /**
     * @param context       上下文
     * @param handler       语音识别消息回调
     * @param outputEnabled 为 false 时录音输出到文件
     */
    public SpeechRecognizerHelper(Context context, Handler handler, boolean outputEnabled) {
        this.context = context;
        this.handler = handler;
        this.outputEnabled = outputEnabled;
    }

    public void initRecognizer() {
        recognizerListener = new RecognizerListener(handler);
        // Releases a recognizer left from an earlier init before replacing it, so re-initializing
        // does not leave the old instance unreleased.
        if (recognizer != null) {
            recognizer.release();
            recognizer = null;
        }
        recognizer = new SpeechRecognizer(context, recognizerListener);
        recognizerParams = new RecognizerParams(context);

        recognizerState = 2;
    }

    public void releaseRecognizer() {
        if (recognizer != null) {
            recognizer.release();
        }
    }

    public void startRecognizer() {
        // Preferences are read on every start, so changes saved between calls apply to the next
        // recognition.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Map<String, Object> params = recognizerParams.readParams(preferences);
        recognizer.start(params);
    }

    public void startRecognizerNoTimeout() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Map<String, Object> params = recognizerParams.readParams(preferences);
        params.put("vad.endpoint-timeout", "0");
        recognizer.start(params);
    }

    public void startRecordingToFile(String dir, String fileName) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Map<String, Object> params = recognizerParams.readParams(preferences);
        // The extra parameters are added only when outputEnabled is false; otherwise this starts
        // like startRecognizer and ignores dir and fileName. The path is plain concatenation, so
        // dir needs its trailing separator: dir "/rec/" and fileName "a" give "/rec/a.pcm".
        if (!this.outputEnabled) {
            params.put("vad.endpoint-timeout", "0");
            params.put("accept-audio-data", true);
            params.put("outfile", dir + fileName + ".pcm");
        }
        recognizer.start(params);
    }

    public void startEngine() {
        recognizer.startEngine();
    }

    public void stopEngine() {
        recognizer.stopEngine();
    }
}
