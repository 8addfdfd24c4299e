package com.meltara.zh.yst.camera;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch helpers of the camera screens: focus areas, drag distance and pinch spacing.
 */
public final class CameraTouchUtil {

    /** Half edge of the focus area, in camera driver units (the preview spans -1000..1000). */
    private static final int FOCUS_AREA_HALF = 100;

    private CameraTouchUtil() {
    }

    /**
     * Maps a touch at (x, y) on the preview view to a square focus area in the camera's
     * -1000..1000 coordinate space, kept inside those bounds.
     */
    public static Rect getTouchFocusRect(View preview, int x, int y) {
        int width = Math.max(1, preview.getWidth());
        int height = Math.max(1, preview.getHeight());
        int centerX = (int) ((float) x / width * 2000 - 1000);
        int centerY = (int) ((float) y / height * 2000 - 1000);
        int left = clamp(centerX - FOCUS_AREA_HALF, -1000, 1000 - 2 * FOCUS_AREA_HALF);
        int top = clamp(centerY - FOCUS_AREA_HALF, -1000, 1000 - 2 * FOCUS_AREA_HALF);
        return new Rect(left, top, left + 2 * FOCUS_AREA_HALF, top + 2 * FOCUS_AREA_HALF);
    }

    /** Straight-line distance between two points. */
    public static float getPointDistance(float x1, float y1, float x2, float y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /** Distance between the first two pointers, 0 with fewer than two. */
    public static float getFingerSpacing(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0f;
        }
        return getPointDistance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
