package com.zenmerel.barcode;

/**
 * Cuts the part of a camera frame where codes are read. CutImage leaves the cut in the static
 * fields below until the next call: the luminance (grey) bytes of the area, row by row
 * (CutImageType 1).
 */
public class fsm {

    /** Image types: 1 grey bytes, 11 YUV420SP (NV21) camera frame. */
    public static final byte TYPE_GREY = 1;
    public static final byte TYPE_YUV420SP = 11;

    public static byte[] CutImageData;
    public static int CutImageWidth;
    public static int CutImageHeight;
    public static int CutImageSize;
    public static byte CutImageType;

    /**
     * Cuts the rectangle (left, top) - (right, bottom) out of a width x height image of the given
     * type and size; the rectangle is kept inside the image.
     */
    public static synchronized void CutImage(byte[] data, int width, int height, byte type, int size,
                                             int left, int top, int right, int bottom) {
        left = Math.max(0, Math.min(left, width));
        right = Math.max(left, Math.min(right, width));
        top = Math.max(0, Math.min(top, height));
        bottom = Math.max(top, Math.min(bottom, height));
        int cutWidth = right - left;
        int cutHeight = bottom - top;
        byte[] out = new byte[cutWidth * cutHeight];
        // Both types start with the luminance plane, one byte a pixel.
        for (int y = 0; y < cutHeight; y++) {
            int from = (top + y) * width + left;
            if (from + cutWidth > data.length || from + cutWidth > size) {
                cutHeight = y;
                break;
            }
            System.arraycopy(data, from, out, y * cutWidth, cutWidth);
        }
        if (cutHeight * cutWidth != out.length) {
            byte[] shorter = new byte[cutHeight * cutWidth];
            System.arraycopy(out, 0, shorter, 0, shorter.length);
            out = shorter;
        }
        CutImageData = out;
        CutImageWidth = cutWidth;
        CutImageHeight = cutHeight;
        CutImageSize = out.length;
        CutImageType = TYPE_GREY;
    }
}
