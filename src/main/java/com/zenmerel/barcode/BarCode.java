package com.zenmerel.barcode;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.common.HybridBinarizer;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a code (QR and the other formats zxing knows) from a grey or YUV420SP image. After
 * getBarCodeResult: success and result (the code's bytes) when a code was read; for a code that
 * is one part of a structured-append group, total (parts in the group), index (1-based) and
 * groupId (the group's parity) are set, else total is 0.
 */
public class BarCode {

    public byte[] result;
    public boolean success;
    public int resultLength;
    public int version;
    /** Parts of the structured-append group, 0 for a single code. */
    public int total;
    /** Part number within the group, from 1. */
    public int index;
    /** Parity of the group, the same for all its parts. */
    public int groupId = -1;
    /** Format of the code read (zxing BarcodeFormat ordinal). */
    public int mod;

    private final MultiFormatReader reader = new MultiFormatReader();

    public BarCode() {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
    }

    /**
     * Reads one image; imgType is 1 (grey) or 11 (YUV420SP, whose first width*height bytes are the
     * luminance). flag is reserved and not read.
     */
    public void getBarCodeResult(byte[] img, int width, int height, byte imgType, int size, int flag) {
        success = false;
        result = null;
        resultLength = 0;
        total = 0;
        index = 0;
        groupId = -1;
        if (img == null || width <= 0 || height <= 0 || img.length < width * height) {
            return;
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(img, width, height, 0, 0,
                width, height, false);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        Result decoded;
        try {
            decoded = reader.decodeWithState(bitmap);
        } catch (NotFoundException e) {
            return;
        } catch (ReaderException e) {
            return;
        } finally {
            reader.reset();
        }
        result = rawBytes(decoded);
        resultLength = result.length;
        success = true;
        mod = decoded.getBarcodeFormat().ordinal();
        Map<ResultMetadataType, Object> metadata = decoded.getResultMetadata();
        if (metadata != null && metadata.containsKey(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE)) {
            // Sequence number in the upper four bits, number of parts minus one in the lower four.
            int sequence = (Integer) metadata.get(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE);
            index = (sequence >> 4) + 1;
            total = (sequence & 0x0F) + 1;
            Object parity = metadata.get(ResultMetadataType.STRUCTURED_APPEND_PARITY);
            groupId = parity instanceof Integer ? (Integer) parity : 0;
        }
    }

    /**
     * The code's byte segments as stored (their own encoding) when they hold its whole text, else
     * its text as UTF-8.
     */
    @SuppressWarnings("unchecked")
    private static byte[] rawBytes(Result decoded) {
        Map<ResultMetadataType, Object> metadata = decoded.getResultMetadata();
        if (metadata != null && metadata.get(ResultMetadataType.BYTE_SEGMENTS) instanceof List) {
            List<byte[]> segments = (List<byte[]>) metadata.get(ResultMetadataType.BYTE_SEGMENTS);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (byte[] segment : segments) {
                out.write(segment, 0, segment.length);
            }
            if (out.size() > 0 && holdsText(out.toByteArray(), decoded.getText())) {
                return out.toByteArray();
            }
        }
        return decoded.getText().getBytes(Charset.forName("UTF-8"));
    }

    /** Whether the bytes alone read back as the whole text in some charset. */
    private static boolean holdsText(byte[] bytes, String text) {
        for (Charset charset : Arrays.asList(Charset.forName("UTF-8"), Charset.forName("ISO-8859-1"))) {
            if (new String(bytes, charset).equals(text)) {
                return true;
            }
        }
        for (Charset charset : Charset.availableCharsets().values()) {
            if (new String(bytes, charset).equals(text)) {
                return true;
            }
        }
        return false;
    }
}
