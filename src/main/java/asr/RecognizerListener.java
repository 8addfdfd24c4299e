/*
 * Adapts AsrListener callbacks to Handler messages. Each callback the screen cares about posts one
 * Message whose what is a STATUS_ code; the other callbacks do nothing. When no handler was given,
 * nothing is sent. Messages are queued in the order the recognizer calls these methods.
 */
package asr;

import android.os.Handler;
import android.os.Message;

import app.voice.asr.AsrErrorMapper;
import app.voice.asr.AsrListener;
import app.voice.asr.AsrResult;

/**
 * Turns the recognizer's callbacks into messages for the screen's handler:
 * 1 volume (arg1 percent), 2 idle, 3 ready, 4 speech began, 5 speech ended and being recognised,
 * 6 finished (arg2 1 with the text in obj, arg2 0 without a result), 7 partial text in obj,
 * 8 error with its category ("1", "2" or "3") in obj.
 */
public class RecognizerListener implements AsrListener {

    public static final int STATUS_VOLUME = 1;
    public static final int STATUS_NONE = 2;
    public static final int STATUS_READY = 3;
    public static final int STATUS_SPEAKING = 4;
    public static final int STATUS_RECOGNITION = 5;
    public static final int STATUS_FINISHED = 6;
    public static final int STATUS_PARTIAL = 7;
    public static final int STATUS_ERROR = 8;

    private final Handler handler;

    public RecognizerListener(Handler handler) {
        this.handler = handler;
    }

    /**
     * Message.obtain takes a pooled message and sendToTarget queues it on the handler's looper, so
     * the screen handles every status on its own thread.
     */
    private void send(int what, int arg1, int arg2, Object obj) {
        if (handler != null) {
            Message.obtain(handler, what, arg1, arg2, obj).sendToTarget();
        }
    }

    /**
     * The loaded, unloaded, text, final-result, long-speech and audio-data callbacks post nothing.
     */
    @Override
    public void onLoaded() {
    }

    @Override
    public void onUnloaded() {
    }

    @Override
    public void onReady() {
        send(STATUS_READY, 0, 0, null);
    }

    @Override
    public void onBeginOfSpeech() {
        send(STATUS_SPEAKING, 0, 0, null);
    }

    @Override
    public void onEndOfSpeech() {
        send(STATUS_RECOGNITION, 0, 0, null);
    }

    @Override
    public void onPartialResults(String[] results, AsrResult asrResult) {
        // Only the first candidate is sent. A null or empty array posts no message at all.
        if (results != null && results.length > 0) {
            send(STATUS_PARTIAL, 0, 0, results[0]);
        }
    }

    @Override
    public void onFinalResults(String[] results, AsrResult asrResult) {
        // arg2 tells the screen whether obj holds text. When there is no result, obj is the empty
        // string, not null.
        if (results != null && results.length > 0) {
            send(STATUS_FINISHED, 0, 1, results[0]);
        } else {
            send(STATUS_FINISHED, 0, 0, "");
        }
    }

    @Override
    public void onPartialText(String text) {
    }

    @Override
    public void onFinalResult(AsrResult asrResult) {
    }

    @Override
    public void onFinishError(int errorCode, int subErrorCode, String category, String description) {
        // arg1 carries the error code and arg2 the sub code. When the recognizer gives no
        // category, AsrErrorMapper derives one from errorCode.
        send(STATUS_ERROR, errorCode, subErrorCode, category == null ? AsrErrorMapper.errorCodeToCategory(errorCode) : category);
    }

    @Override
    public void onLongSpeechFinished() {
    }

    @Override
    public void onExit() {
        send(STATUS_NONE, 0, 0, null);
    }

    @Override
    public void onVolumeChanged(int volumePercent, int volume) {
        // arg1 carries the percentage and arg2 the raw volume.
        send(STATUS_VOLUME, volumePercent, volume, null);
    }

    @Override
    public void onAudioData(byte[] buffer, int offset, int length) {
    }
}
