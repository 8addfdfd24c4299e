package app.ocr;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * On-device recogniser of one printed text line (the licence number under the scan frame).
 * <p>
 * Input: the grey values of a BitmapUtils2.INPUT_WIDTH x INPUT_HEIGHT line (0 black, 1 white).
 * The line is cut into characters at the blank columns, and each character, averaged over the grid
 * of a template, is matched against the character templates of the model asset {@link #MODEL_ASSET}.
 * Without that asset the recogniser has no model and reports no result (an empty string) for every line.
 * <p>
 * Model format, UTF-8 text, one template per line ("#" starts a comment):
 * {@code <char> <width> <height> <width*height grey values, row by row>}.
 */
public class CaptchaRecognizer {

    private static final String TAG = "CaptchaRecognizer";

    public static final String MODEL_ASSET = "ocr/char_templates.txt";

    /** Grey values below this (after stretching to 0..1) count as ink. */
    private static final float INK_THRESHOLD = 0.5f;
    /** Narrower runs of ink columns are noise, not characters. */
    private static final int MIN_CHAR_WIDTH = 2;

    private final int inputWidth;
    private final int inputHeight;
    private List<Template> templates;

    private static class Template {
        final char label;
        final int width;
        final int height;
        final float[] grey;

        Template(char label, int width, int height, float[] grey) {
            this.label = label;
            this.width = width;
            this.height = height;
            this.grey = grey;
        }
    }

    private CaptchaRecognizer(List<Template> templates, int inputWidth, int inputHeight) {
        this.templates = templates;
        this.inputWidth = inputWidth;
        this.inputHeight = inputHeight;
    }

    /**
     * Reads the model from the assets. A missing model gives a recogniser without one; a model
     * that cannot be read or parsed throws IOException.
     */
    public static CaptchaRecognizer load(AssetManager assets) throws IOException {
        List<Template> templates = new ArrayList<>();
        InputStream in;
        try {
            in = assets.open(MODEL_ASSET);
        } catch (FileNotFoundException e) {
            Log.w(TAG, "no model asset " + MODEL_ASSET + ", nothing will be recognised");
            return new CaptchaRecognizer(templates, BitmapUtils2.INPUT_WIDTH, BitmapUtils2.INPUT_HEIGHT);
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        try {
            String line;
            int lineNo = 0;
            while ((line = reader.readLine()) != null) {
                lineNo++;
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] parts = line.split("\\s+");
                try {
                    int w = Integer.parseInt(parts[1]);
                    int h = Integer.parseInt(parts[2]);
                    if (w <= 0 || h <= 0 || parts.length != 3 + w * h) {
                        throw new IOException("bad template size at line " + lineNo);
                    }
                    float[] grey = new float[w * h];
                    for (int i = 0; i < grey.length; i++) {
                        grey[i] = Float.parseFloat(parts[3 + i]);
                    }
                    templates.add(new Template(parts[0].charAt(0), w, h, grey));
                } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                    throw new IOException("bad template at line " + lineNo, e);
                }
            }
        } finally {
            reader.close();
        }
        return new CaptchaRecognizer(templates, BitmapUtils2.INPUT_WIDTH, BitmapUtils2.INPUT_HEIGHT);
    }

    private boolean hasModel() {
        return templates != null && !templates.isEmpty();
    }

    /**
     * Returns the characters read from left to right; empty when there is no model or no ink.
     */
    public String recognize(float[] grey) {
        if (!hasModel() || grey == null || grey.length != inputWidth * inputHeight) {
            return "";
        }
        float[] level = stretch(grey);
        StringBuilder text = new StringBuilder();
        int x = 0;
        while (x < inputWidth) {
            while (x < inputWidth && !columnHasInk(level, x)) {
                x++;
            }
            int start = x;
            while (x < inputWidth && columnHasInk(level, x)) {
                x++;
            }
            if (x - start >= MIN_CHAR_WIDTH) {
                text.append(classify(level, start, x));
            }
        }
        return text.toString();
    }

    public void close() {
        templates = null;
    }

    /** Stretches the grey values to 0..1, so dim and bright frames threshold alike. */
    private float[] stretch(float[] grey) {
        float min = 1f;
        float max = 0f;
        for (float v : grey) {
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        float range = max - min;
        float[] level = new float[grey.length];
        for (int i = 0; i < grey.length; i++) {
            level[i] = range <= 0f ? 1f : (grey[i] - min) / range;
        }
        return level;
    }

    private boolean columnHasInk(float[] level, int x) {
        for (int y = 0; y < inputHeight; y++) {
            if (level[y * inputWidth + x] < INK_THRESHOLD) {
                return true;
            }
        }
        return false;
    }

    /**
     * Crops the character's ink rows and picks the template with the least squared difference,
     * each cell of the template's grid taking the mean grey of the pixels it covers, so that no
     * stroke falls between the samples.
     */
    private char classify(float[] level, int x0, int x1) {
        int top = inputHeight;
        int bottom = -1;
        for (int y = 0; y < inputHeight; y++) {
            for (int x = x0; x < x1; x++) {
                if (level[y * inputWidth + x] < INK_THRESHOLD) {
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        float cw = x1 - x0;
        float ch = bottom - top + 1;
        char best = '?';
        double bestScore = Double.MAX_VALUE;
        for (Template t : templates) {
            double score = 0;
            for (int ty = 0; ty < t.height; ty++) {
                float ay = top + ty * ch / t.height;
                float by = ay + ch / t.height;
                for (int tx = 0; tx < t.width; tx++) {
                    float ax = x0 + tx * cw / t.width;
                    float bx = ax + cw / t.width;
                    double sum = 0;
                    double area = 0;
                    for (int sy = (int) ay; sy < by && sy <= bottom; sy++) {
                        double fy = Math.min(by, sy + 1) - Math.max(ay, sy);
                        for (int sx = (int) ax; sx < bx && sx < x1; sx++) {
                            double f = fy * (Math.min(bx, sx + 1) - Math.max(ax, sx));
                            sum += f * level[sy * inputWidth + sx];
                            area += f;
                        }
                    }
                    double d = sum / area - t.grey[ty * t.width + tx];
                    score += d * d;
                }
            }
            score /= (t.width * t.height);
            if (score < bestScore) {
                bestScore = score;
                best = t.label;
            }
        }
        return best;
    }
}
