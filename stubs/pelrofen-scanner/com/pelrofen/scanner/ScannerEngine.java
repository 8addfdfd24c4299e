// Stand-in for com.pelrofen.scanner.ScannerEngine (the vendor's document-scanner SDK, whose native engine
// no registry serves). The same static calls, worked in Java on android.graphics: images are decoded into
// Bitmaps kept under positive ids; the document's four corners are found by an Otsu threshold of the
// luminance (the side that the image border does not show is the page); trimming is a perspective warp
// (Matrix.setPolyToPoly); enhancement is gray (10), contrast stretch (15) or black-and-white (16), and the
// colour mode detected for "auto" is 10 for an unsaturated image, else 15. Negative results are errors.
package com.pelrofen.scanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ScannerEngine {

    public static final int ERROR_PARAMETER = -1;
    public static final int ERROR_CONTEXT = -2;
    public static final int ERROR_IMAGE = -3;
    public static final int ERROR_DECODE = -4;
    public static final int ERROR_NO_DOCUMENT = -5;

    public static final int MODE_GRAY = 10;
    public static final int MODE_LIGHTEN = 15;
    public static final int MODE_BLACK_WHITE = 16;

    /** Detection works on a copy whose longer side is at most this many pixels. */
    private static final int DETECT_SIZE = 256;
    /** The page must cover at least this share of the image. */
    private static final float MIN_DOCUMENT_AREA = 0.05f;

    private static boolean ready;
    private static int nextId = 1;
    private static final Set<Integer> contexts = new HashSet<>();
    private static final Map<Integer, Bitmap> images = new HashMap<>();

    public static synchronized int initEngine(Context context) {
        ready = true;
        return 0;
    }

    public static synchronized int initThreadContext() {
        if (!ready) {
            return 0;
        }
        int id = nextId++;
        contexts.add(id);
        return id;
    }

    public static synchronized void destroyThreadContext(int threadContext) {
        contexts.remove(threadContext);
    }

    public static int decodeImageS(String imagePath) {
        if (imagePath == null) {
            return ERROR_PARAMETER;
        }
        return store(BitmapFactory.decodeFile(imagePath));
    }

    public static int decodeImageBytes(byte[] imageBytes) {
        if (imageBytes == null || imageBytes.length == 0) {
            return ERROR_PARAMETER;
        }
        return store(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length));
    }

    public static synchronized void releaseImageS(int imageId) {
        Bitmap bitmap = images.remove(imageId);
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    public static synchronized byte[] getImageBytes(int threadContext, int imageId) {
        Bitmap bitmap = images.get(imageId);
        if (!contexts.contains(threadContext) || bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    public static synchronized int detectImageS(int threadContext, int imageId, int[] fourPoints, int engineFlag) {
        if (!contexts.contains(threadContext)) {
            return ERROR_CONTEXT;
        }
        Bitmap bitmap = images.get(imageId);
        if (bitmap == null) {
            return ERROR_IMAGE;
        }
        if (fourPoints == null || fourPoints.length < 8) {
            return ERROR_PARAMETER;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        float scale = Math.min(1f, (float) DETECT_SIZE / Math.max(w, h));
        int sw = Math.max(1, Math.round(w * scale)), sh = Math.max(1, Math.round(h * scale));
        Bitmap small = Bitmap.createScaledBitmap(bitmap, sw, sh, true);
        int[] pixels = new int[sw * sh];
        small.getPixels(pixels, 0, sw, 0, 0, sw, sh);
        if (small != bitmap) {
            small.recycle();
        }
        int[] gray = new int[sw * sh];
        for (int i = 0; i < pixels.length; i++) {
            gray[i] = luma(pixels[i]);
        }
        return findDocument(gray, sw, sh, (float) w / sw, (float) h / sh, fourPoints);
    }

    /**
     * Detects on a camera frame: NV21 and the other YUV 4:2:0 layouts (format 5) all begin with the
     * width x height luminance plane, which is what detection reads.
     */
    public static synchronized int detectImageBytes(int threadContext, byte[] data, int width, int height, int format,
                                                    int[] fourPoints) {
        if (!contexts.contains(threadContext)) {
            return ERROR_CONTEXT;
        }
        if (data == null || width <= 0 || height <= 0 || data.length < width * height
                || fourPoints == null || fourPoints.length < 8) {
            return ERROR_PARAMETER;
        }
        int step = Math.max(1, (Math.max(width, height) + DETECT_SIZE - 1) / DETECT_SIZE);
        int sw = width / step, sh = height / step;
        int[] gray = new int[sw * sh];
        for (int y = 0; y < sh; y++) {
            for (int x = 0; x < sw; x++) {
                gray[y * sw + x] = data[y * step * width + x * step] & 0xff;
            }
        }
        return findDocument(gray, sw, sh, step, step, fourPoints);
    }

    public static synchronized int trimImageS(int threadContext, int imageId, int[] fourPoints, int engineFlag,
                                              int maxSize) {
        if (!contexts.contains(threadContext)) {
            return ERROR_CONTEXT;
        }
        Bitmap bitmap = images.get(imageId);
        if (bitmap == null) {
            return ERROR_IMAGE;
        }
        if (fourPoints == null || fourPoints.length < 8) {
            return ERROR_PARAMETER;
        }
        float[] src = new float[8];
        for (int i = 0; i < 4; i++) {
            src[2 * i] = Math.max(0, Math.min(bitmap.getWidth() - 1, fourPoints[2 * i]));
            src[2 * i + 1] = Math.max(0, Math.min(bitmap.getHeight() - 1, fourPoints[2 * i + 1]));
        }
        // corners in order left-top, right-top, right-bottom, left-bottom
        float outW = Math.max(distance(src, 0, 1), distance(src, 3, 2));
        float outH = Math.max(distance(src, 0, 3), distance(src, 1, 2));
        if (outW < 1 || outH < 1) {
            return ERROR_PARAMETER;
        }
        if (maxSize > 0 && Math.max(outW, outH) > maxSize) {
            float s = maxSize / Math.max(outW, outH);
            outW *= s;
            outH *= s;
        }
        int tw = Math.max(1, Math.round(outW)), th = Math.max(1, Math.round(outH));
        float[] dst = {0, 0, tw, 0, tw, th, 0, th};
        Matrix matrix = new Matrix();
        if (!matrix.setPolyToPoly(src, 0, dst, 0, 4)) {
            return ERROR_PARAMETER;
        }
        Bitmap out = Bitmap.createBitmap(tw, th, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        images.put(imageId, out);
        bitmap.recycle();
        return 0;
    }

    public static synchronized int detectColorImageMode(int threadContext, int imageId) {
        if (!contexts.contains(threadContext)) {
            return ERROR_CONTEXT;
        }
        Bitmap bitmap = images.get(imageId);
        if (bitmap == null) {
            return ERROR_IMAGE;
        }
        int[] pixels = pixelsOf(bitmap);
        long chroma = 0;
        for (int p : pixels) {
            int r = Color.red(p), g = Color.green(p), b = Color.blue(p);
            chroma += Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b));
        }
        return pixels.length > 0 && chroma / pixels.length < 20 ? MODE_GRAY : MODE_LIGHTEN;
    }

    public static synchronized int enhanceImageS(int threadContext, int imageId, int enhanceType) {
        if (!contexts.contains(threadContext)) {
            return ERROR_CONTEXT;
        }
        Bitmap bitmap = images.get(imageId);
        if (bitmap == null) {
            return ERROR_IMAGE;
        }
        if (enhanceType != MODE_GRAY && enhanceType != MODE_LIGHTEN && enhanceType != MODE_BLACK_WHITE) {
            return ERROR_PARAMETER;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = pixelsOf(bitmap);
        if (enhanceType == MODE_LIGHTEN) {
            int[] hist = new int[256];
            for (int p : pixels) {
                hist[luma(p)]++;
            }
            int low = percentile(hist, pixels.length, 0.01f), high = percentile(hist, pixels.length, 0.99f);
            if (high > low) {
                for (int i = 0; i < pixels.length; i++) {
                    int p = pixels[i];
                    pixels[i] = Color.argb(Color.alpha(p), stretch(Color.red(p), low, high),
                            stretch(Color.green(p), low, high), stretch(Color.blue(p), low, high));
                }
            }
        } else {
            int[] gray = new int[pixels.length];
            for (int i = 0; i < pixels.length; i++) {
                gray[i] = luma(pixels[i]);
            }
            int threshold = enhanceType == MODE_BLACK_WHITE ? otsu(gray) : -1;
            for (int i = 0; i < pixels.length; i++) {
                int v = threshold < 0 ? gray[i] : (gray[i] > threshold ? 255 : 0);
                pixels[i] = Color.argb(Color.alpha(pixels[i]), v, v, v);
            }
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        images.put(imageId, out);
        bitmap.recycle();
        return 0;
    }

    private static synchronized int store(Bitmap bitmap) {
        if (bitmap == null) {
            return ERROR_DECODE;
        }
        int id = nextId++;
        images.put(id, bitmap);
        return id;
    }

    /**
     * Thresholds the gray image, takes as page the side that covers less of the border, keeps the
     * page pixels whose eight neighbours are page too, and reports the extreme ones as the corners
     * left-top, right-top, right-bottom, left-bottom, scaled back by sx and sy.
     */
    private static int findDocument(int[] gray, int w, int h, float sx, float sy, int[] fourPoints) {
        if (w < 3 || h < 3) {
            return ERROR_PARAMETER;
        }
        int t = otsu(gray);
        int border = 0, brightBorder = 0;
        for (int x = 0; x < w; x++) {
            brightBorder += (gray[x] > t ? 1 : 0) + (gray[(h - 1) * w + x] > t ? 1 : 0);
            border += 2;
        }
        for (int y = 1; y < h - 1; y++) {
            brightBorder += (gray[y * w] > t ? 1 : 0) + (gray[y * w + w - 1] > t ? 1 : 0);
            border += 2;
        }
        boolean pageBright = brightBorder * 2 <= border;
        int count = 0;
        int minSum = Integer.MAX_VALUE, maxSum = Integer.MIN_VALUE, maxDiff = Integer.MIN_VALUE, minDiff = Integer.MAX_VALUE;
        int[] lt = null, rb = null, rt = null, lb = null;
        for (int y = 1; y < h - 1; y++) {
            for (int x = 1; x < w - 1; x++) {
                if (!isPage(gray, w, x, y, t, pageBright)) {
                    continue;
                }
                count++;
                int sum = x + y, diff = x - y;
                if (sum < minSum) { minSum = sum; lt = new int[]{x, y}; }
                if (sum > maxSum) { maxSum = sum; rb = new int[]{x, y}; }
                if (diff > maxDiff) { maxDiff = diff; rt = new int[]{x, y}; }
                if (diff < minDiff) { minDiff = diff; lb = new int[]{x, y}; }
            }
        }
        if (count < MIN_DOCUMENT_AREA * w * h) {
            return ERROR_NO_DOCUMENT;
        }
        int[][] corners = {lt, rt, rb, lb};
        for (int i = 0; i < 4; i++) {
            fourPoints[2 * i] = Math.round(corners[i][0] * sx);
            fourPoints[2 * i + 1] = Math.round(corners[i][1] * sy);
        }
        return 0;
    }

    private static boolean isPage(int[] gray, int w, int x, int y, int t, boolean pageBright) {
        for (int dy = -1; dy <= 1; dy++) {
            for (int dx = -1; dx <= 1; dx++) {
                if ((gray[(y + dy) * w + x + dx] > t) != pageBright) {
                    return false;
                }
            }
        }
        return true;
    }

    private static int otsu(int[] gray) {
        int[] hist = new int[256];
        for (int g : gray) {
            hist[g]++;
        }
        long total = gray.length, sumAll = 0;
        for (int i = 0; i < 256; i++) {
            sumAll += (long) i * hist[i];
        }
        long weightB = 0, sumB = 0;
        double best = -1;
        int threshold = 127;
        for (int i = 0; i < 256; i++) {
            weightB += hist[i];
            if (weightB == 0) {
                continue;
            }
            long weightF = total - weightB;
            if (weightF == 0) {
                break;
            }
            sumB += (long) i * hist[i];
            double meanB = (double) sumB / weightB, meanF = (double) (sumAll - sumB) / weightF;
            double between = (double) weightB * weightF * (meanB - meanF) * (meanB - meanF);
            if (between > best) {
                best = between;
                threshold = i;
            }
        }
        return threshold;
    }

    private static int percentile(int[] hist, int total, float share) {
        long seen = 0;
        for (int i = 0; i < 256; i++) {
            seen += hist[i];
            if (seen >= share * total) {
                return i;
            }
        }
        return 255;
    }

    private static int stretch(int v, int low, int high) {
        return Math.max(0, Math.min(255, (v - low) * 255 / (high - low)));
    }

    private static int luma(int p) {
        return (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
    }

    private static float distance(float[] pts, int a, int b) {
        float dx = pts[2 * a] - pts[2 * b], dy = pts[2 * a + 1] - pts[2 * b + 1];
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private static int[] pixelsOf(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return pixels;
    }
}
