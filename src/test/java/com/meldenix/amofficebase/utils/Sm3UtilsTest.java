package com.meldenix.amofficebase.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Sm3UtilsTest {

    @Test
    public void hashStringGivesTheStandardSm3Digest() {
        // GB/T 32905-2016, example 1
        assertEquals("66c7f0f462eeedd9d1f2d46bdc10e4e24167c4875cf2f7a2297da02b8f4ba8e0",
                Sm3Utils.hashString("abc").toLowerCase());
    }
}
