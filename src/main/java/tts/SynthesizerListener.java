/*
 * Bridges the synthesizer's callbacks to a Handler. Only the end of speech and errors become
 * messages; the other callbacks do nothing. Each message is posted with Message.obtain and
 * sendToTarget, so it is handled on the handler's thread rather than the synthesizer's.
 */
package tts;

import android.os.Handler;
import android.os.Message;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizerListener;

/**
 * Tells the screen's handler when reading out ends: 107 when an utterance has been spoken, 108
 * when synthesis failed (the error text in obj).
 */
public class SynthesizerListener implements SpeechSynthesizerListener {

    public static final int MSG_SPEECH_FINISH = 107;
    public static final int MSG_SPEECH_ERROR = 108;

    private final Handler handler;

    public SynthesizerListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onSynthesizeStart(String utteranceId) {
    }

    @Override
    public void onSynthesizeDataArrived(String utteranceId, byte[] audio, int progress) {
    }

    @Override
    public void onSynthesizeFinish(String utteranceId) {
    }

    @Override
    public void onSpeechStart(String utteranceId) {
    }

    @Override
    public void onSpeechProgressChanged(String utteranceId, int progress) {
    }

    @Override
    public void onSpeechFinish(String utteranceId) {
        // With a null handler the listener drops every event.
        if (handler != null) {
            Message.obtain(handler, MSG_SPEECH_FINISH, utteranceId).sendToTarget();
        }
    }

    @Override
    public void onError(String utteranceId, SpeechError error) {
        if (handler != null) {
            // Without an error object, obj carries the utterance id instead of an error
            // description.
            Message.obtain(handler, MSG_SPEECH_ERROR, error == null ? utteranceId : error.description).sendToTarget();
        }
    }
}
