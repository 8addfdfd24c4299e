/*
 * Lets an ImageView be zoomed and panned by combining three matrices. baseMatrix fits the
 * drawable, centred, into the padded view. suppMatrix holds the user's zoom and pan. drawMatrix is
 * their product, and it is what the view draws with. Touches enter through onTouch, which reports
 * down, move and up to the move listener and then feeds both the scale and the gesture detector.
 * The detector callbacks change suppMatrix and then call checkAndDisplayMatrix, which clamps the
 * image back into the view and applies the result. getScale reads only suppMatrix, so a scale of 1
 * means the fitted picture.
 */
package com.meltara.zh.ui.lib.album.view.imagebrowser;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Pinch zoom, drag, double-tap zoom and tap callbacks for an {@link ImageView}, done with an image
 * matrix (the view's scale type is set to MATRIX). At scale 1 the drawable fits the view centred.
 * While the image is at its minimum scale a drag is reported to the {@link OnViewMoveListener}
 * instead of moving the image.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    public static final float DEFAULT_MIN_SCALE = 1.0f;
    public static final float DEFAULT_MID_SCALE = 2.0f;
    public static final float DEFAULT_MAX_SCALE = 3.0f;

    private final ImageView imageView;
    /**
     * The fit of the drawable into the view. Only updateBaseMatrix writes it, so zoom and pan
     * never change it.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * The user's zoom and pan, in view coordinates. update() resets it; setScale replaces it,
     * which drops any pan.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * A scratch matrix overwritten by every getDrawMatrix call, so callers must not keep the
     * returned reference.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * Reused by every getDisplayRect call; a caller that holds the returned rect sees it change on
     * the next call.
     */
    private final RectF displayRect = new RectF();
    /**
     * Buffer for Matrix.getValues in getScale, kept to avoid allocating on every touch event.
     */
    private final float[] values = new float[9];
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    /**
     * Double tap cycles through these three fixed levels: 1, then 2, then 3, then back to 1.
     */
    private final float minScale = DEFAULT_MIN_SCALE;
    private final float midScale = DEFAULT_MID_SCALE;
    private final float maxScale = DEFAULT_MAX_SCALE;

    private OnPhotoTapListener photoTapListener;
    private OnViewMoveListener viewMoveListener;
    private View.OnLongClickListener longClickListener;
    /**
     * Raw screen Y at ACTION_DOWN, passed to onMove as the start of the drag.
     */
    private float downRawY;
    private boolean zoomable = true;
    /**
     * Set once a second finger lands. It then stays set until the next ACTION_DOWN, so drag
     * reports stay off even after extra fingers lift.
     */
    private boolean multiTouch;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        // setOnTouchListener keeps only one listener, so any touch listener set earlier on the
        // view is replaced.
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        // ImageView uses the image matrix only with the MATRIX scale type, so setImageMatrix would
        // have no effect without this.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets onTouch return true for ACTION_DOWN, so the view
                // keeps getting the rest of the gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Pans only when zoomed past the minimum; the 0.01 margin absorbs float error. At
                // the minimum, drags go to the move listener instead.
                if (getScale() > minScale + 0.01f) {
                    // dx and dy are the distance scrolled, previous minus current, so the signs
                    // are flipped to make the image follow the finger.
                    suppMatrix.postTranslate(-dx, -dy);
                    checkAndDisplayMatrix();
                    ViewParent parent = PhotoViewAttacher.this.imageView.getParent();
                    if (parent != null) {
                        // When the image already touches its edge in the drag direction, the
                        // parent may intercept again, so a scrolling parent can take the swipe.
                        parent.requestDisallowInterceptTouchEvent(!atHorizontalEdge(dx));
                    }
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (photoTapListener != null) {
                    RectF rect = getDisplayRect();
                    float x = 0, y = 0;
                    if (rect != null && rect.width() > 0 && rect.height() > 0) {
                        // The tap as a fraction of the displayed image. A tap outside the image
                        // gives values below 0 or above 1; without a usable rect, 0 and 0 are
                        // reported.
                        x = (e.getX() - rect.left) / rect.width();
                        y = (e.getY() - rect.top) / rect.height();
                    }
                    photoTapListener.onPhotoTap(PhotoViewAttacher.this.imageView, x, y);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Example: at scale 1.0 a double tap goes to 2, at 2.5 it goes to 3, and at 3 it
                // returns to 1. Each step zooms about the tap point.
                if (scale < midScale) {
                    setScale(midScale, e.getX(), e.getY());
                } else if (scale < maxScale) {
                    setScale(maxScale, e.getX(), e.getY());
                } else {
                    setScale(minScale, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (longClickListener != null) {
                    longClickListener.onLongClick(PhotoViewAttacher.this.imageView);
                }
            }
        });
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Skips degenerate factors so suppMatrix never picks up NaN or infinity.
                if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                    return false;
                }
                float scale = getScale();
                // Zooming in is allowed only while below max, and zooming out only while above
                // 0.75 × min. The check uses the scale before the step, so one step can pass
                // either limit. Example: at 0.8 a factor of 0.9 applies and gives 0.72; the next
                // zoom-out is refused. ACTION_UP brings a scale below min back to min.
                if ((scale < maxScale || factor < 1f) && (scale > minScale * 0.75f || factor > 1f)) {
                    suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    checkAndDisplayMatrix();
                }
                return true;
            }
        });
        // Before layout the view has no size, so baseMatrix stays the identity until
        // onLayoutChange rebuilds it.
        update();
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    public void setOnViewMoveListener(OnViewMoveListener listener) {
        this.viewMoveListener = listener;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        this.longClickListener = listener;
    }

    /**
     * With zooming off the touches go to the view itself (its own click listeners) and the
     * picture is shown fitted, unzoomed.
     */
    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        if (zoomable) {
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
        }
        update();
    }

    public float getMinimumScale() {
        return minScale;
    }

    public float getMaximumScale() {
        return maxScale;
    }

    public float getScale() {
        suppMatrix.getValues(values);
        // The length of the matrix's first column. It gives the scale even if the matrix were
        // rotated, and ignores baseMatrix.
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X]
                + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    public void setScale(float scale) {
        setScale(scale, imageView.getRight() / 2f, imageView.getBottom() / 2f);
    }

    public void setScale(float scale, float focusX, float focusY) {
        // Clamps to the range, e.g. setScale(5) gives 3. The whole of suppMatrix is replaced,
        // keeping the focus point fixed on screen and dropping the earlier pan.
        scale = Math.max(minScale, Math.min(maxScale, scale));
        suppMatrix.setScale(scale, scale, focusX, focusY);
        checkAndDisplayMatrix();
    }

    /** Recomputes the fit for the current drawable and resets zoom; call after the drawable changes. */
    public void update() {
        updateBaseMatrix(imageView.getDrawable());
        suppMatrix.reset();
        // Applied without clamping, since with suppMatrix reset the fitted image is already
        // centred.
        imageView.setImageMatrix(getDrawMatrix());
    }

    public Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        // suppMatrix is post-concatenated after the fit, so its focus points and translations are
        // in view pixels.
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    /** Where the drawable currently lies in view coordinates, or null without a drawable. */
    public RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        // Starts from the drawable's own size; the combined matrix then maps it to where it is
        // drawn in the view.
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getDrawMatrix().mapRect(displayRect);
        return displayRect;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the events to the view's own handling when zoom is off or there
        // is no image.
        if (!zoomable || imageView.getDrawable() == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawY = event.getRawY();
                multiTouch = false;
                ViewParent parent = v.getParent();
                // If already zoomed, this stops the parent from stealing the pan from the first
                // event. onScroll relaxes it again at an edge.
                if (parent != null && getScale() > minScale + 0.01f) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                if (viewMoveListener != null) {
                    viewMoveListener.onTouchDown();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                multiTouch = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag is reported only for a single finger on an unzoomed image.
                if (viewMoveListener != null && !multiTouch && getScale() <= minScale + 0.01f) {
                    viewMoveListener.onMove((int) downRawY, (int) event.getRawY(), (int) event.getRawX(),
                            (int) event.getRawY(), event.getPointerCount() - 1);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (viewMoveListener != null) {
                    viewMoveListener.onTouchUp();
                }
                // Undoes the overshoot that onScale allows, down to 0.75 × min.
                if (getScale() < minScale) {
                    setScale(minScale);
                }
                break;
            default:
                break;
        }
        // Both detectors see every event. The result is true if either detector reports the event
        // as handled.
        boolean handled = scaleDetector.onTouchEvent(event);
        handled |= gestureDetector.onTouchEvent(event);
        return handled;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Rebuilds only on a real bounds change. suppMatrix is kept, so the zoom survives and is
        // then clamped to the new size.
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            updateBaseMatrix(imageView.getDrawable());
            checkAndDisplayMatrix();
        }
    }

    /**
     * dx below 0 means the finger moves right, so the left edge is the one to check. A pixel of
     * slack on each side absorbs rounding. A missing drawable counts as an edge, so the parent may
     * take the gesture.
     */
    private boolean atHorizontalEdge(float dx) {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return true;
        }
        int width = imageView.getWidth();
        return (dx < 0 && rect.left >= -1) || (dx > 0 && rect.right <= width + 1);
    }

    private void updateBaseMatrix(Drawable d) {
        baseMatrix.reset();
        if (d == null) {
            return;
        }
        // The fit uses the space inside the padding.
        float viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        float viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        // Before layout or with a size-less drawable, baseMatrix stays the identity.
        if (viewWidth <= 0 || viewHeight <= 0 || dw <= 0 || dh <= 0) {
            return;
        }
        RectF src = new RectF(0, 0, dw, dh);
        RectF dst = new RectF(0, 0, viewWidth, viewHeight);
        // CENTER keeps the aspect ratio and fits the whole image. Example: a 2000×1000 image in a
        // 1000×1000 view is scaled by 0.5 to 1000×500, with 250 px above and below.
        baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
    }

    /** Keeps the image inside the view (centred when smaller) and applies the matrix. */
    private void checkAndDisplayMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            float dx = 0, dy = 0;
            int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
            int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
            // Example: with a view 1000 tall and an image 600 tall whose top is at 100, dy = 200 −
            // 100 = 100, which centres it. An image 1500 tall with its top at 50 gets dy = −50, so
            // no gap shows at the top.
            if (rect.height() <= viewHeight) {
                dy = (viewHeight - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < viewHeight) {
                dy = viewHeight - rect.bottom;
            }
            if (rect.width() <= viewWidth) {
                dx = (viewWidth - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < viewWidth) {
                dx = viewWidth - rect.right;
            }
            // The correction is post-translated, so it is in view pixels after the zoom.
            suppMatrix.postTranslate(dx, dy);
        }
        imageView.setImageMatrix(getDrawMatrix());
    }

    public interface OnPhotoTapListener {
        /**
         * @param x where the tap fell across the image, 0 (left) to 1 (right)
         * @param y where the tap fell down the image, 0 (top) to 1 (bottom)
         */
        void onPhotoTap(View view, float x, float y);
    }

    /** Told about drags made while the image is not zoomed in. */
    public interface OnViewMoveListener {
        /**
         * Called on every ACTION_DOWN that onTouch handles, whatever the scale.
         */
        void onTouchDown();

        /** The finger left the screen (or the gesture was cancelled). */
        void onTouchUp();

        /**
         * @param startCoordinateY    raw screen Y where the finger went down
         * @param currentCoordinateY  raw screen Y now
         * @param currentCoordinateX  raw screen X now
         * @param currentCoordinateY1 raw screen Y now (window placement)
         * @param pointerCount        extra fingers on the screen, 0 for a one-finger drag
         */
        void onMove(int startCoordinateY, int currentCoordinateY, int currentCoordinateX,
                    int currentCoordinateY1, int pointerCount);
    }
}
