/*
 * Typed callbacks fed by AsrEventAdapter, one for each recognizer event. onPartialResults,
 * onFinalResults and onPartialText share the "asr.partial" event. onFinalResult and onFinishError
 * split "asr.finish" by whether it carries an error.
 */
package app.voice.asr;

public interface AsrListener {

    void onLoaded();

    void onUnloaded();

    void onReady();

    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onPartialResults(String[] results, AsrResult asrResult);

    void onFinalResults(String[] results, AsrResult asrResult);

    void onPartialText(String text);

    void onFinalResult(AsrResult asrResult);

    void onFinishError(int errorCode, int subErrorCode, String category, String description);

    void onLongSpeechFinished();

    void onExit();

    void onVolumeChanged(int volumePercent, int volume);

    void onAudioData(byte[] buffer, int offset, int length);

}
