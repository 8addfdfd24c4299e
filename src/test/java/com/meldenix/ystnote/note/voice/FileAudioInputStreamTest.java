package com.meldenix.ystnote.note.voice;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileAudioInputStreamTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The recogniser must get the audio the recorder appends after the end was first reached. */
    @Test(timeout = 5000)
    public void readsAppendedAudioUntilAppendingStops() throws Exception {
        final File pcm = tmp.newFile("rec.pcm");
        append(pcm, "abc");
        FileAudioInputStream.setFilePath(pcm.getPath());
        InputStream in = FileAudioInputStream.getInstance();

        Thread recorder = new Thread(() -> {
            try {
                Thread.sleep(150);
                append(pcm, "def");
                Thread.sleep(100);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            FileAudioInputStream.notifyFileStopAppending();
        });
        recorder.start();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[16];
        int n;
        while ((n = in.read(buf, 0, buf.length)) != -1) {
            out.write(buf, 0, n);
        }
        in.close();
        recorder.join();
        assertEquals("abcdef", out.toString("UTF-8"));
    }

    private static void append(File f, String s) throws Exception {
        try (FileOutputStream os = new FileOutputStream(f, true)) {
            os.write(s.getBytes("UTF-8"));
        }
    }
}
