/*
 * Keeps three matrices: a base matrix fitting the drawable into the view's padded area, a
 * supplementary matrix holding the user's zoom and pan in view coordinates, and their product,
 * which is handed to the ImageView. The global layout listener rebuilds the base matrix and drops
 * the zoom whenever the view's size or drawable changes. Each touch event goes first to the
 * gesture and scale detectors, then a drag step moves the picture by the change in the fingers'
 * average position. Every change except translate ends in a bounds check that recentres the
 * picture or closes gaps before it is drawn.
 */
package com.meldenix.amoffice.presenter.photoview;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * Makes an ImageView zoomable: the picture is first fitted into the view (centred), then pinch
 * zooms between {@link #getMinimumScale()} and {@link #getMaximumScale()}, one finger drags, a
 * double tap steps through minimum, medium and maximum scale ({@link PhotoTapListener}), and a
 * single tap reports where it hit the picture or the view.
 */
public class ImageZoomer implements View.OnTouchListener, ScaleGestureDetector.OnScaleGestureListener,
        ViewTreeObserver.OnGlobalLayoutListener {

    /** A tap on the picture, as fractions (0..1) of its shown width and height. */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    /** A tap anywhere on the view that did not hit the picture, in view pixels. */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    /**
     * These scales are measured on the supplementary matrix, relative to the fitted picture: 1.0
     * is the fitted size and 3.0 three times it, whatever the bitmap's pixel size.
     */
    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 1.75f;
    private static final float MAX_SCALE = 3.0f;
    /**
     * Length in milliseconds of an animated setScale.
     */
    private static final long ZOOM_DURATION = 200;

    private final ImageView imageView;
    /**
     * Fits the drawable into the view; rebuilt only by updateBaseMatrix.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * User zoom and pan, applied after the base matrix so its focal points and offsets are in view
     * pixels.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Scratch result of getDrawMatrix, overwritten on each call, so callers must not keep it.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * Reused by getScale to read matrix entries without allocating.
     */
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private OnPhotoTapListener onPhotoTapListener;
    private OnViewTapListener onViewTapListener;
    /**
     * Average pointer position at the previous event; drag steps are measured from it.
     */
    private float lastX;
    private float lastY;
    /**
     * When the pointer count changes, the average jumps; this count lets onTouch reset lastX and
     * lastY instead of treating the jump as a drag.
     */
    private int lastPointerCount;
    /**
     * Size and drawable seen at the last layout, so onGlobalLayout refits only when one of them
     * changes.
     */
    private int lastWidth;
    private int lastHeight;
    private Drawable lastDrawable;

    public ImageZoomer(ImageView imageView) {
        this.imageView = imageView;
        // The image matrix only takes effect with the MATRIX scale type; any other scale type
        // would ignore it.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        // Replaces any touch listener already set on the view.
        imageView.setOnTouchListener(this);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), this);
        // The base listener does nothing itself; the detector is kept for the double-tap listener
        // set next.
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener());
        gestureDetector.setOnDoubleTapListener(new PhotoTapListener(this));
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // Before the first layout the view has no size, so this returns early and the first
        // onGlobalLayout does the fitting.
        updateBaseMatrix();
    }

    public ImageView getImageView() {
        return imageView;
    }

    public OnPhotoTapListener getOnPhotoTapListener() {
        return onPhotoTapListener;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.onPhotoTapListener = listener;
    }

    public OnViewTapListener getOnViewTapListener() {
        return onViewTapListener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        this.onViewTapListener = listener;
    }

    public float getMinimumScale() {
        return MIN_SCALE;
    }

    public float getMediumScale() {
        return MID_SCALE;
    }

    public float getMaximumScale() {
        return MAX_SCALE;
    }

    /** The zoom on top of the fitted picture; 1 is the fitted size. */
    public float getScale() {
        // The supplementary matrix only ever gets uniform scales and translations here, so the
        // skew term is 0 and the result is the X scale; after postScale(2, 2) it is 2.
        suppMatrix.getValues(values);
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X]
                + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    /** Where the picture is shown, in view pixels; null without a picture. */
    public RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        // Maps the drawable's own bounds through both matrices: a 1000×500 picture in a 500×500
        // view fits at half size to (0, 125, 500, 375) when not zoomed.
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getDrawMatrix().mapRect(rect);
        return rect;
    }

    /**
     * Zooms to the scale around the focal point (view pixels), animated or at once. The scale is
     * kept between the minimum and maximum.
     */
    public void setScale(float scale, final float focalX, final float focalY, boolean animate) {
        // Clamps the request, so 5 becomes 3 and 0.5 becomes 1.
        final float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        if (!animate) {
            // A factor relative to the current scale lands exactly on the target: from 1.75 to 3
            // it is about 1.714.
            float factor = target / getScale();
            suppMatrix.postScale(factor, factor, focalX, focalY);
            applyMatrix(true);
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(getScale(), target);
        animator.setDuration(ZOOM_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // Each frame scales by the ratio of the animated value to the actual current
                // scale, so the steps compound to the target, with the bounds check applied on
                // every frame.
                float factor = value / getScale();
                suppMatrix.postScale(factor, factor, focalX, focalY);
                applyMatrix(true);
            }
        });
        animator.start();
    }

    /** Moves the picture by the given view pixels, without keeping it inside the view. */
    public void translate(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
        // Skipping the bounds check lets the picture leave the view; the next bounded change, such
        // as a drag or pinch, pulls it back.
        applyMatrix(false);
    }

    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        // postConcat applies the base matrix first and the supplementary one second, which is why
        // the supplementary matrix works in view pixels.
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    private void applyMatrix(boolean keepInBounds) {
        if (keepInBounds) {
            // Adjusts the supplementary matrix before the draw matrix is built from it.
            checkBounds();
        }
        imageView.setImageMatrix(getDrawMatrix());
    }

    /** Centres a picture smaller than the view and stops a larger one from leaving gaps. */
    private void checkBounds() {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        // Only the area inside the padding counts, the same area the base matrix fits into.
        int viewW = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewH = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        float dx = 0;
        float dy = 0;
        if (rect.width() <= viewW) {
            // Smaller than the view: centre it, e.g. width 400 at left 30 in a 500-wide view gives
            // dx = 50 − 30 = 20.
            dx = (viewW - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < viewW) {
            dx = viewW - rect.right;
        }
        // Vertically the same rules apply, using height, top and bottom.
        if (rect.height() <= viewH) {
            dy = (viewH - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < viewH) {
            dy = viewH - rect.bottom;
        }
        suppMatrix.postTranslate(dx, dy);
    }

    /** Fits the picture into the view, centred, and resets the zoom. */
    private void updateBaseMatrix() {
        Drawable d = imageView.getDrawable();
        int viewW = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewH = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        // Nothing to fit without a laid-out view or a drawable with a real size; drawables with no
        // intrinsic size report −1.
        if (d == null || viewW <= 0 || viewH <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, viewW, viewH), Matrix.ScaleToFit.CENTER);
        // A new fit starts unzoomed, so any earlier pan or zoom is dropped.
        suppMatrix.reset();
        applyMatrix(true);
    }

    @Override
    public void onGlobalLayout() {
        int w = imageView.getWidth();
        int h = imageView.getHeight();
        Drawable d = imageView.getDrawable();
        // Global layout fires on every layout pass of the tree; comparing with the last size and
        // drawable keeps the zoom from resetting on unrelated passes.
        if (w != lastWidth || h != lastHeight || d != lastDrawable) {
            lastWidth = w;
            lastHeight = h;
            lastDrawable = d;
            updateBaseMatrix();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (imageView.getDrawable() == null) {
            // Returning false lets the view handle the touch itself when there is no picture.
            return false;
        }
        // Both detectors see every event before the drag code, so isInProgress below reflects this
        // event.
        gestureDetector.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        int count = event.getPointerCount();
        float x = 0;
        float y = 0;
        // Averages all pointers: fingers at (100, 200) and (300, 400) give (200, 300); a
        // MotionEvent always has at least one pointer, so the division is safe.
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= count;
        y /= count;
        // A finger going down or up shifts the average; restarting from the new average avoids a
        // sudden jump of the picture.
        if (count != lastPointerCount) {
            lastX = x;
            lastY = y;
            lastPointerCount = count;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (v.getParent() != null) {
                    // Once zoomed in, the parent, such as a pager, is asked not to intercept, so
                    // drags pan the picture; at the fitted size it may still take swipes.
                    v.getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging is suspended while a pinch runs, since the pinch already moves the
                // picture around its focus.
                if (!scaleDetector.isInProgress()) {
                    suppMatrix.postTranslate(x - lastX, y - lastY);
                    applyMatrix(true);
                }
                // Updated even during a pinch, so a drag right after it starts from the current
                // fingers.
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Forces the next gesture to take a fresh starting point.
                lastPointerCount = 0;
                // A pinch can shrink the picture below 1 (down to 0.75), so on release it animates
                // back to the fitted size around the last finger position.
                if (getScale() < MIN_SCALE) {
                    setScale(MIN_SCALE, x, y, true);
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scale = getScale();
        float factor = detector.getScaleFactor();
        // Zooming in is allowed only below the maximum and zooming out only above 0.75; one step
        // can overshoot, e.g. 2.9 × 1.1 = 3.19.
        if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE * 0.75f || factor > 1f)) {
            suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
            applyMatrix(true);
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true makes the detector go on to deliver onScale calls for this gesture.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
