/*
 * Shows a picture through a matrix that the user can drag and pinch, keeping it scaled at least
 * enough to cover the crop square and shifted so the square never shows a gap. fitToFrame sets the
 * starting scale once per picture or padding change, but only after the view has a size. onScale
 * and onTouchEvent then edit the same matrix, and each change passes through keepFrameCovered
 * before it is applied. clip renders the view and cuts out the square.
 */
package com.meldenix.amoffice.ui.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * The image of the avatar cropper. The picture can be moved and pinched but always covers the
 * square frame (as wide as the view minus the horizontal padding on each side, centred
 * vertically); {@link #clip()} returns what lies inside that square.
 */
public class ClipZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {

    private static final float MAX_SCALE_FACTOR = 4f;

    private final Matrix matrix = new Matrix();
    /**
     * Reused buffer for reading matrix entries.
     */
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private int horizontalPadding;
    private float minScale = 1f;
    /**
     * Guards fitToFrame so later layouts do not undo the user's zoom and pan; cleared whenever the
     * picture or the padding changes.
     */
    private boolean initialised;
    private float lastX;
    private float lastY;
    private int lastPointerCount;

    public ClipZoomImageView(Context context) {
        this(context, null);
    }

    public ClipZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, this);
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
        initialised = false;
        requestLayout();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        initialised = false;
        // If the view has no size yet, fitToFrame returns early and the next onLayout performs the
        // fit.
        fitToFrame();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        fitToFrame();
    }

    private int frameSide() {
        return getWidth() - 2 * horizontalPadding;
    }

    private RectF frameRect() {
        int side = frameSide();
        float top = (getHeight() - side) / 2f;
        return new RectF(horizontalPadding, top, horizontalPadding + side, top + side);
    }

    /** Scales the picture so that it just covers the frame and centres it. */
    private void fitToFrame() {
        Drawable d = getDrawable();
        if (initialised || d == null || getWidth() == 0 || frameSide() <= 0) {
            return;
        }
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) {
            return;
        }
        int side = frameSide();
        // The larger ratio makes both picture sides at least the square side, which is the
        // smallest scale that covers the frame.
        minScale = Math.max((float) side / dw, (float) side / dh);
        // Shows the whole picture when that still covers the frame, otherwise uses the covering
        // scale. View 1080x1920 with padding 40 (side 1000) and a 2000x1500 picture: minScale =
        // max(0.5, 0.667) = 0.667, whole-picture fit = min(0.54, 1.28) = 0.54, so the scale is
        // 0.667, giving 1333x1000 placed at (-126.5, 460).
        float scale = Math.max(minScale, Math.min((float) getWidth() / dw, (float) getHeight() / dh));
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate((getWidth() - dw * scale) / 2f, (getHeight() - dh * scale) / 2f);
        setImageMatrix(matrix);
        initialised = true;
    }

    private float currentScale() {
        matrix.getValues(values);
        // Only uniform scales and translations reach the matrix, so the x scale entry is the scale
        // of both axes.
        return values[Matrix.MSCALE_X];
    }

    private RectF imageRect() {
        Drawable d = getDrawable();
        RectF rect = new RectF();
        if (d != null) {
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(rect);
        }
        return rect;
    }

    /** Moves the picture back so that it covers the whole frame. */
    private void keepFrameCovered() {
        RectF img = imageRect();
        RectF frame = frameRect();
        float dx = 0;
        float dy = 0;
        // The scale never falls below minScale, so the picture is at least as large as the frame
        // and at most one edge per axis can leave a gap.
        if (img.left > frame.left) {
            dx = frame.left - img.left;
        } else if (img.right < frame.right) {
            dx = frame.right - img.right;
        }
        if (img.top > frame.top) {
            dy = frame.top - img.top;
        } else if (img.bottom < frame.bottom) {
            dy = frame.bottom - img.bottom;
        }
        // Only updates the matrix; callers apply it with setImageMatrix.
        matrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (getDrawable() == null) {
            return true;
        }
        float scale = currentScale();
        float factor = detector.getScaleFactor();
        // Clamps the resulting scale to minScale..4 × minScale and converts it back to a factor
        // relative to the current scale. With minScale 0.667, current 2.5 and pinch 1.2, the
        // target 3.0 is capped at 2.667, so the factor becomes 1.067.
        float target = Math.max(minScale, Math.min(minScale * MAX_SCALE_FACTOR, scale * factor));
        factor = target / scale;
        matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        keepFrameCovered();
        setImageMatrix(matrix);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so a pinch is tracked while the same events also
        // pan the picture by the finger centroid.
        scaleDetector.onTouchEvent(event);
        int count = event.getPointerCount();
        float x = 0;
        float y = 0;
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= count;
        y /= count;
        // When a finger lands or lifts, the centroid jumps; restarting the reference point there
        // keeps that jump from moving the picture.
        if (count != lastPointerCount) {
            lastX = x;
            lastY = y;
            lastPointerCount = count;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (getDrawable() != null) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    keepFrameCovered();
                    setImageMatrix(matrix);
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Zero makes the next gesture's first event reset the reference point.
                lastPointerCount = 0;
                break;
            default:
                break;
        }
        // Always consumes the event so the view keeps receiving the rest of the gesture.
        return true;
    }

    /** What lies inside the frame, as a bitmap of the frame's size in screen pixels. */
    public Bitmap clip() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(canvas);
        RectF frame = frameRect();
        int side = frameSide();
        // The frame's corner is truncated to whole pixels; the result is side by side pixels of
        // whatever the view draws there.
        return Bitmap.createBitmap(bitmap, (int) frame.left, (int) frame.top, side, side);
    }
}
