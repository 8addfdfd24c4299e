package tts;

/**
 * A text-to-speech engine: speak, stop and release return the engine's result code, 0 for success.
 */
public interface SpeechSynthesizerEngine {

    int speak(String text);

    int stop();

    int release();
}
