package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Audio chunks handed from the recorder thread to the VAD worker, first in first out.
 */
class AudioBuffer {

    private final ConcurrentLinkedQueue<byte[]> chunks = new ConcurrentLinkedQueue<>();

    void append(byte[] audio) {
        if (audio != null && audio.length > 0) {
            chunks.add(audio);
        }
    }

    /**
     * The oldest chunk, or null when none is waiting.
     */
    byte[] poll() {
        return chunks.poll();
    }

    void clear() {
        chunks.clear();
    }
}
