package unnamed;

/**
 * PCM sample conversions.
 */
class AudioUtil {

    private static final AudioUtil INSTANCE = new AudioUtil();

    static AudioUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 16-bit little-endian PCM bytes as samples; an odd last byte is dropped.
     */
    short[] toShorts(byte[] data) {
        short[] samples = new short[data.length / 2];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (short) ((data[2 * i] & 0xff) | (data[2 * i + 1] << 8));
        }
        return samples;
    }
}
