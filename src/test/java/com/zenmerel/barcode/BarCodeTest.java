/*
 * Checks QR decoding on camera frames. A helper draws a QR code into the luminance plane of an
 * otherwise white YUV420SP frame. fsm.CutImage crops part of that frame into static fsm fields,
 * and BarCode.getBarCodeResult decodes the crop, reporting success, the payload bytes and total. A
 * second test expects an all-zero grey frame to decode nothing.
 */
package com.zenmerel.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;

import java.nio.charset.Charset;
import java.util.EnumMap;
import java.util.Map;

/**
 * The scanner reads a QR code out of the cut part of a camera frame.
 */
public class BarCodeTest {

    /** A width x height YUV420SP frame whose luminance holds the code at (left, top). */
    private static byte[] frameWithCode(String text, int width, int height, int left, int top) throws Exception {
        // The payload holds non-ASCII characters, so the UTF-8 hint fixes its byte encoding; the
        // test reads the result back with the same charset.
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200, hints);
        // YUV420SP is a full Y plane followed by a half-size chroma plane: 640x480 gives 307200 +
        // 153600 = 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // Only the Y plane is painted white; the chroma bytes are left at zero.
        for (int i = 0; i < width * height; i++) {
            frame[i] = (byte) 0xff;
        }
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                if (matrix.get(x, y)) {
                    // Dark modules set luminance to 0. The caller must keep left + 200 within
                    // width and top + 200 within height, as 420 ≤ 640 and 340 ≤ 480 do here.
                    frame[(top + y) * width + left + x] = 0;
                }
            }
        }
        return frame;
    }

    @Test
    public void readsTheCodeInTheCutOfTheFrame() throws Exception {
        int width = 640;
        int height = 480;
        byte[] frame = frameWithCode("https://example.com/会议签到", width, height, 220, 140);
        // The code occupies x 220–419 and y 140–339, which lies inside the 192–482 by 5–475 box
        // given by the last four arguments.
        fsm.CutImage(frame, width, height, fsm.TYPE_YUV420SP, frame.length, 192, 5, 192 + 290, height - 5);
        BarCode bc = new BarCode();
        // The cut's data, size and type come from static fsm fields, so CutImage has to run before
        // this call.
        bc.getBarCodeResult(fsm.CutImageData, fsm.CutImageWidth, fsm.CutImageHeight, fsm.CutImageType,
                fsm.CutImageSize, 0);
        assertTrue(bc.success);
        assertEquals("https://example.com/会议签到", new String(bc.result, Charset.forName("UTF-8")));
        assertEquals(0, bc.total);
    }

    @Test
    public void aBlankFrameReadsNothing() {
        byte[] grey = new byte[100 * 100];
        BarCode bc = new BarCode();
        bc.getBarCodeResult(grey, 100, 100, fsm.TYPE_GREY, grey.length, 0);
        assertFalse(bc.success);
    }
}
