package utils;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.PointF;

/**
 * Finds the largest face in a small frame for the face-capture screen, using the platform's
 * {@link android.media.FaceDetector}.
 * <p>
 * {@link #detect(Bitmap)} answers five ints: the face's distance in pixels from the left, top,
 * right and bottom edge of the frame, then the face's area in pixels. All five are 0 when no face
 * is found.
 */
public class FaceDetector {

    /** The face box spans this many eye distances across and down. */
    private static final float FACE_WIDTH_IN_EYES = 2.0f;
    private static final float FACE_HEIGHT_IN_EYES = 2.5f;

    private final AssetManager assets;

    private FaceDetector(AssetManager assets) {
        this.assets = assets;
    }

    /**
     * The assets are kept for a model-based detector; the platform detector needs none.
     */
    public static FaceDetector create(AssetManager assets) {
        return new FaceDetector(assets);
    }

    public int[] detect(Bitmap frame) {
        int[] result = new int[5];
        if (frame == null) {
            return result;
        }
        // The platform detector wants RGB_565 and an even width.
        int width = frame.getWidth() & ~1;
        int height = frame.getHeight();
        if (width <= 0 || height <= 0) {
            return result;
        }
        Bitmap rgb565 = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        android.graphics.Canvas canvas = new android.graphics.Canvas(rgb565);
        canvas.drawBitmap(frame, 0, 0, null);

        android.media.FaceDetector.Face[] faces = new android.media.FaceDetector.Face[3];
        int found = new android.media.FaceDetector(width, height, faces.length).findFaces(rgb565, faces);
        rgb565.recycle();

        android.media.FaceDetector.Face best = null;
        for (int i = 0; i < found; i++) {
            if (faces[i] != null && (best == null || faces[i].eyesDistance() > best.eyesDistance())) {
                best = faces[i];
            }
        }
        if (best == null) {
            return result;
        }
        PointF mid = new PointF();
        best.getMidPoint(mid);
        float eyes = best.eyesDistance();
        float halfW = eyes * FACE_WIDTH_IN_EYES / 2f;
        float halfH = eyes * FACE_HEIGHT_IN_EYES / 2f;
        int left = Math.round(mid.x - halfW);
        int top = Math.round(mid.y - halfH);
        int right = Math.round(mid.x + halfW);
        int bottom = Math.round(mid.y + halfH);

        result[0] = Math.max(0, left);
        result[1] = Math.max(0, top);
        result[2] = Math.max(0, width - right);
        result[3] = Math.max(0, height - bottom);
        result[4] = Math.max(1, (right - left) * (bottom - top));
        return result;
    }
}
