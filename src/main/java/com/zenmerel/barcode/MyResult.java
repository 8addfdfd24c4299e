package com.zenmerel.barcode;

/**
 * Result of one decoded frame: the code and the frame size it was read from.
 */
public class MyResult {
    public BarCode bc;
    public int width;
    public int height;
}
