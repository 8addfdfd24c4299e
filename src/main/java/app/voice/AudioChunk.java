/*
 * Holds a slice of recorded 16-bit samples: length values starting at offset.
 */
package app.voice;

public class AudioChunk {
    short[] samples;
    int offset;
    int length;

    AudioChunk(short[] samples, int offset, int length) {
        this.samples = samples;
        this.offset = offset;
        this.length = length;
    }
}
