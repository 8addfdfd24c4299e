package com.meldenix.amofficebase.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class Sm3UtilsTest {

    @Test
    public void hashStringGivesTheStandardSm3Digest() {
        // GB/T 32905-2016, example 1
        assertEquals("66c7f0f462eeedd9d1f2d46bdc10e4e24167c4875cf2f7a2297da02b8f4ba8e0",
                Sm3Utils.hashString("abc").toLowerCase());
    }

    /** WavUtils, beside Sm3Utils: a recording converted tells so; one whose PCM is missing tells it was not. */
    @Test
    public void pcmToWavTellsWhetherTheWavWasWritten() throws Exception {
        File pcm = File.createTempFile("rec", ".pcm");
        File wav = new File(pcm.getPath() + ".wav");
        Files.write(pcm.toPath(), new byte[3200]);
        assertTrue(WavUtils.pcmToWav(pcm.getPath(), wav.getPath(), 16000, 1, 16));
        assertEquals(44 + 3200, wav.length());
        assertFalse(WavUtils.pcmToWav(pcm.getPath() + ".missing", wav.getPath(), 16000, 1, 16));
        pcm.delete();
        wav.delete();
    }
}
