// Stand-in for pl.droidsonroids.gif.GifAnimationMetaData (android-gif-drawable): size, frame count and
// duration of a GIF file, read from its blocks (header, graphic control extensions, image descriptors).
package pl.droidsonroids.gif;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GifAnimationMetaData {
    private int width;
    private int height;
    private int frames;
    private int duration;

    public GifAnimationMetaData(String filePath) throws IOException {
        try (InputStream in = new BufferedInputStream(new FileInputStream(filePath))) {
            parse(new DataInputStream(in));
        }
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public int getNumberOfFrames() { return frames; }
    /** Milliseconds of one loop. */
    public int getDuration() { return duration; }

    private void parse(DataInputStream in) throws IOException {
        byte[] sig = new byte[6];
        in.readFully(sig);
        if (sig[0] != 'G' || sig[1] != 'I' || sig[2] != 'F') throw new IOException("not a GIF");
        width = u16(in);
        height = u16(in);
        int packed = in.readUnsignedByte();
        in.skipBytes(2);
        if ((packed & 0x80) != 0) skipFully(in, 3 * (1 << ((packed & 7) + 1)));
        int delay = 0;
        try {
            while (true) {
                int block = in.readUnsignedByte();
                if (block == 0x3B) break;
                if (block == 0x21) {
                    int label = in.readUnsignedByte();
                    if (label == 0xF9) {
                        int size = in.readUnsignedByte();
                        in.readUnsignedByte();
                        delay = u16(in) * 10;
                        skipFully(in, size - 3);
                    }
                    skipSubBlocks(in);
                } else if (block == 0x2C) {
                    in.skipBytes(8);
                    int p = in.readUnsignedByte();
                    if ((p & 0x80) != 0) skipFully(in, 3 * (1 << ((p & 7) + 1)));
                    in.readUnsignedByte();
                    skipSubBlocks(in);
                    frames++;
                    duration += delay;
                    delay = 0;
                } else {
                    break;
                }
            }
        } catch (EOFException e) {
            // a truncated file: count what was read
        }
        if (frames == 0) throw new IOException("GIF has no frames");
    }

    private static int u16(DataInputStream in) throws IOException {
        return in.readUnsignedByte() | (in.readUnsignedByte() << 8);
    }

    private static void skipSubBlocks(DataInputStream in) throws IOException {
        int n;
        while ((n = in.readUnsignedByte()) != 0) skipFully(in, n);
    }

    private static void skipFully(DataInputStream in, int n) throws IOException {
        while (n > 0) {
            int s = in.skipBytes(n);
            if (s <= 0) throw new EOFException();
            n -= s;
        }
    }
}
