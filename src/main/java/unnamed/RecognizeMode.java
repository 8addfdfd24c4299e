package unnamed;

/**
 * Priority of a recognizer message: max goes to the front of the queue, normal waits its turn.
 */
public enum RecognizeMode {
    normal, max
}
