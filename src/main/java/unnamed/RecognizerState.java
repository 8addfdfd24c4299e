package unnamed;

/**
 * Life of a recognizer: created (init), started, recording audio, waiting for the last result,
 * ended (exited).
 */
public enum RecognizerState {
    init, start, recording, waitresult, exited
}
