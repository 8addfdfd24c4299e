package com.obvalin.feiliao.utils.media.voice;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Helpers of AMR voice files.
 */
public class VoiceTools {

    /** Header of a single-channel AMR-NB file. */
    private static final byte[] AMR_HEADER = "#!AMR\n".getBytes();

    /**
     * Bytes of AMR frames in the file: its length less the "#!AMR\n" header when it has one; 0 for
     * a missing or unreadable file.
     */
    public static int getAmrDataLength(String filePath) {
        if (filePath == null) {
            return 0;
        }
        File file = new File(filePath);
        if (!file.isFile()) {
            return 0;
        }
        long length = file.length();
        byte[] head = new byte[AMR_HEADER.length];
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            int read = in.read(head);
            if (read == head.length && Arrays.equals(head, AMR_HEADER)) {
                length -= AMR_HEADER.length;
            }
        } catch (IOException e) {
            return 0;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return (int) length;
    }
}
