/*
 * Java side of a native AMR codec. Encode and decode sessions are opened as long handles, then
 * configured, used and closed through native calls. The static helpers convert between byte counts
 * and durations using the frame size of each mode.
 */
package com.obvalin.feiliao.utils.media.voice;

public class OpenCoreAmr {

    static {
        // Loaded when the class is first used; every native method below needs it.
        System.loadLibrary("common-sound");
    }

    public static final int
            AMR_MODE_475 = 0,
            AMR_MODE_515 = 1,
            AMR_MODE_59 = 2,
            AMR_MODE_67 = 3,
            AMR_MODE_74 = 4,
            AMR_MODE_795 = 5,
            AMR_MODE_102 = 6,
            AMR_MODE_122 = 7;
    /**
     * Bytes per frame, indexed by the AMR_MODE constants 0 to 7; a trailing 0 sits at index 8.
     */
    private static int[] _frame_size_by_amr_mode = new int[]{
            13, 14, 16, 18, 20, 21, 27, 32, 0
    };

    /**
     * open / close session
     */
    public native static long openEncodeSession();

    public native static void closeEncodeSession(long session);

    public native static void encodeSessionSetAmrMode(long session, int amr_mode, float cutoff_freq);

    /**
     * @return raw amr data
     */
    public native static byte[] encodeSessionEncode(long session, short[] pcm, int n_offset, int n_len);

    public native static void encodeSessionEnableSoundTouch(long session, int sampleRate, float tempo);


    static native void encodeSessionDisableSoundTouch(long session);

    static native int encodeSessionComputeAmrSizeInByte(long session, int pcmSizeInShort);


    public native static long openDecodeSession();

    public native static void closeDecodeSession(long session);

    public native static void decodeSessionSetAmrMode(long session, int amr_mode);

    public native static short[] decodeSessionDecode(long session, byte[] amr, int n_offset, int n_len);

    static native int decodeSessionComputePcmSizeInShort(long session, int amrSizeInByte);

    public static int getFrameSizeByAmrMode(int amr_mode) {
        return _frame_size_by_amr_mode[amr_mode];
    }

    /**
     * Counts whole frames in the file's data length at 20 ms each, and adds 1000 ms when the frame
     * count is not a multiple of 50. Example: mode 7 with 3232 bytes gives 101 frames, so 2020
     * plus 1000 is 3020 ms.
     */
    public static int computePeriodInMillisec(int amr_mode, String filePath) {
        int size = VoiceTools.getAmrDataLength(filePath) / _frame_size_by_amr_mode[amr_mode];
        return size * 20 + (size % 50 > 0 ? 1000 : 0);
    }

    public static int computePeriodInMillisec(int amr_mode, int data_len) {
        int size = data_len / _frame_size_by_amr_mode[amr_mode];
        return size * 20 + (size % 50 > 0 ? 1000 : 0);
    }

    public static int computeDataSizeInByte(int amr_mode, int lenInMillisec) {
        // Inverse without the extra second: 1000 ms in mode 0 gives 50 frames of 13 bytes, 650
        // bytes. Leftover milliseconds under 20 are dropped.
        return (lenInMillisec / 20) * _frame_size_by_amr_mode[amr_mode];
    }
}
