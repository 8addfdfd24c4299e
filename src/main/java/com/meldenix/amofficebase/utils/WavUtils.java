/*
 * Wraps raw PCM audio in a WAV container: pcmToWav measures the input file, has writeWavHeader
 * emit the header built from the audio parameters, then streams the samples after it.
 */
package com.meldenix.amofficebase.utils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class WavUtils {
    public WavUtils() {
    }

    /**
     * Writes a 44-byte header, then copies the PCM bytes unchanged. Both streams are closed in
     * finally whatever happens. Returns false when the input cannot be read or the output cannot be
     * written whole.
     */
    public static boolean pcmToWav(String inFileName, String outFileName, int sampleRate, int channels, int audioBitsPerSample) {
        FileInputStream in = null;
        FileOutputStream out = null;
        long totalPcmBytes = 0L;

        byte[] pcmBuffer = new byte[1024];
        // This is bits per second; the division by 8 below turns it into the header's byte rate.
        // For example, 16000 Hz, 1 channel and 16 bits give 256000 bits, which is 32000 bytes per
        // second.
        int bytesPerSecond = sampleRate * channels * audioBitsPerSample;

        try {
            // 36 is the 44-byte header minus its first 8 bytes, so the RIFF size field becomes 36
            // plus the PCM length, e.g. 32036 for 32000 PCM bytes.
            long totalHeaderBytes = 36L;
            long byteRate = (long) (bytesPerSecond / 8);
            in = new FileInputStream(inFileName);
            out = new FileOutputStream(outFileName);
            // The size is read from the channel before copying, so the header can be written first
            // without seeking back.
            totalPcmBytes = in.getChannel().size();
            writeWavHeader(out, totalPcmBytes, totalHeaderBytes + totalPcmBytes, sampleRate, channels, byteRate);
            int bytesRead;
            // read returns -1 at the end of the file, which ends the loop; each chunk of up to
            // 1024 bytes is written with its actual length.
            while ((bytesRead = in.read(pcmBuffer)) > 0) {
                out.write(pcmBuffer, 0, bytesRead);
            }
        } catch (Exception e) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }

            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }

        }
        return true;
    }

    private static void writeWavHeader(FileOutputStream out, long totalPcmBytes, long totalHeaderBytes, int sampleRate, int channels, long byteRate) throws IOException {
        // Multi-byte fields are written low byte first, shifting 8 bits per byte. Only the low 32
        // bits of each long are kept, and channels fills a single byte.
        byte[] headerBuffer = new byte[]{(byte) 'R', (byte) 'I', (byte) 'F', (byte) 'F', (byte) ((int) (totalHeaderBytes & 255L)), (byte) ((int) (totalHeaderBytes >> 8 & 255L)), (byte) ((int) (totalHeaderBytes >> 16 & 255L)), (byte) ((int) (totalHeaderBytes >> 24 & 255L)), (byte) 'W', (byte) 'A', (byte) 'V', (byte) 'E', (byte) 'f', (byte) 'm', (byte) 't', (byte) ' ', (byte) 16, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) channels, (byte) 0, (byte) (sampleRate & 255), (byte) (sampleRate >> 8 & 255), (byte) (sampleRate >> 16 & 255), (byte) (sampleRate >> 24 & 255), (byte) ((int) (byteRate & 255L)), (byte) ((int) (byteRate >> 8 & 255L)), (byte) ((int) (byteRate >> 16 & 255L)), (byte) ((int) (byteRate >> 24 & 255L)), (byte) (channels * 16 / 8), (byte) 0, (byte) 16, (byte) 0, (byte) 100, (byte) 97, (byte) 116, (byte) 97, (byte) ((int) (totalPcmBytes & 255L)), (byte) ((int) (totalPcmBytes >> 8 & 255L)), (byte) ((int) (totalPcmBytes >> 16 & 255L)), (byte) ((int) (totalPcmBytes >> 24 & 255L))};
        out.write(headerBuffer, 0, 44);
    }
}
