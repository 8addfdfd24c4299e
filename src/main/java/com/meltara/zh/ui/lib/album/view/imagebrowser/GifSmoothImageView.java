/*
 * Shows a picture in one of two modes chosen by mLargeMode. Ordinary drawables go through
 * ImageView and the attacher, while setImage switches to block drawing, where touches, drawing and
 * scrolling go to the helper and this class tracks its own scale. Every plain image setter leaves
 * large mode first, so the last source set decides the mode. The transforms take the rectangle
 * given to setOriginalInfo and animate scale and translation between it and the view's own place,
 * reporting progress and completion to the transform listener.
 */
package com.meltara.zh.ui.lib.album.view.imagebrowser;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.meltara.zh.ui.lib.album.view.largeimage.factory.BitmapDecoderFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Image view of the image browsers. Ordinary drawables (also GIFs) are zoomed and dragged with a
 * {@link PhotoViewAttacher}; a very large picture given through
 * {@link #setImage(BitmapDecoderFactory, Drawable)} is drawn in blocks by {@link BigImageHelper},
 * which pans by scrolling this view. {@link ISmooth} animates the view from and to the place of
 * the thumbnail it was opened from.
 */
public class GifSmoothImageView extends ImageView implements ISmooth {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_TRANSFORM_IN = 1;
    public static final int STATE_TRANSFORM_OUT = 2;

    public DisplayMetrics displayMetrics;
    /** One of the STATE_ constants; block drawing pauses while a transform runs. */
    public int mState = STATE_NORMAL;

    private PhotoViewAttacher mAttacher;
    private BigImageHelper mBigImageHelper;
    private boolean mLargeMode;
    /**
     * Kept here because the helper's scale is never read back; getScale returns this value in
     * large mode, and setImage resets it to 1.
     */
    private float mLargeScale = 1f;
    private GestureDetector mLargeGestureDetector;
    private ScaleGestureDetector mLargeScaleDetector;
    private PhotoViewAttacher.OnPhotoTapListener mPhotoTapListener;
    private OnLongClickListener mLongClickListener;

    private int mOriginalWidth;
    private int mOriginalHeight;
    private int mOriginalLocationX;
    private int mOriginalLocationY;
    private TransformListener mTransformListener;

    public GifSmoothImageView(Context context) {
        this(context, null);
    }

    public GifSmoothImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifSmoothImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        displayMetrics = context.getResources().getDisplayMetrics();
        mAttacher = new PhotoViewAttacher(this);
        mBigImageHelper = new BigImageHelper(this);
        mLargeGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return mBigImageHelper.onDown(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // A parent such as a pager may take the swipe only when the picture is no wider
                // than the view.
                getParent().requestDisallowInterceptTouchEvent(getScrollRangeX() > 0);
                return mBigImageHelper.onScroll(e1, e2, dx, dy);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                return mBigImageHelper.onFling(e1, e2, vx, vy);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mPhotoTapListener != null) {
                    mPhotoTapListener.onPhotoTap(GifSmoothImageView.this,
                            e.getX() / Math.max(1, getWidth()), e.getY() / Math.max(1, getHeight()));
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double tap toggles the zoom: above the minimum it returns to the minimum,
                // otherwise it zooms to 2, capped by the maximum; with a minimum of 1 and a
                // maximum of 3 it goes from 1 to 2 and back to 1.
                float target = mLargeScale > getMinimumScale() ? getMinimumScale()
                        : Math.min(2f, getMaximumScale());
                mBigImageHelper.setScale(target, (int) e.getX(), (int) e.getY());
                mLargeScale = target;
                invalidate();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mLongClickListener != null) {
                    mLongClickListener.onLongClick(GifSmoothImageView.this);
                }
            }
        });
        mLargeScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float old = mLargeScale;
                float factor = detector.getScaleFactor();
                // The tracked scale changes only when the helper accepts the factor, e.g. 1.5
                // times 1.2 gives 1.8.
                if (mBigImageHelper.onScale(factor, detector.getFocusX(), detector.getFocusY())) {
                    mLargeScale = old * factor;
                    invalidate();
                }
                return true;
            }
        });
    }

    /** Shows a large picture in blocks; {@code placeholder} is drawn whole until blocks arrive. */
    public void setImage(BitmapDecoderFactory factory, Drawable placeholder) {
        mLargeMode = true;
        mLargeScale = 1f;
        // super is called directly, because this class's own setImageDrawable would leave large
        // mode again at once.
        super.setImageDrawable(null);
        mBigImageHelper.firstHandler(factory, placeholder);
    }

    /** Shows a file: GIFs animate, other pictures are decoded at about screen size. */
    public void setDrawableFromFile(File file, int defaultResId) {
        if (file == null || !file.exists()) {
            setImageResource(defaultResId);
            return;
        }
        try {
            if (isGif(file)) {
                // If the GIF cannot be opened, the IOException drops through to the still-picture
                // decode below.
                setImageDrawable(new GifDrawable(file));
                return;
            }
        } catch (IOException ignored) {
            // fall back to a still picture
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only pass reads the size without allocating pixels; for an unreadable file the
        // sizes stay non-positive, the loop is skipped, and the null bitmap falls back to
        // defaultResId.
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sample = 1;
        // The sample doubles until the longest side fits within twice the longest screen side: on
        // a 2340 px screen the limit is 4680, so a 12000 px side needs 4, since 12000 and 6000
        // exceed the limit and 3000 does not.
        int limit = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels) * 2;
        while (Math.max(options.outWidth, options.outHeight) / sample > limit) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap != null) {
            setImageBitmap(bitmap);
        } else {
            setImageResource(defaultResId);
        }
    }

    private static boolean isGif(File file) {
        byte[] head = new byte[4];
        try (InputStream in = new FileInputStream(file)) {
            // Requires the first four bytes to be "GIF8", the start of the GIF87a and GIF89a
            // headers; shorter or unreadable files count as not GIF.
            return in.read(head) == 4 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8';
        } catch (IOException e) {
            return false;
        }
    }

    private void leaveLargeMode() {
        if (mLargeMode) {
            mLargeMode = false;
            mBigImageHelper.stopLoad();
            // The helper is given a null factory and placeholder, and the scroll position it
            // panned with is reset so the plain drawable is not drawn shifted.
            mBigImageHelper.firstHandler(null, null);
            scrollTo(0, 0);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Each setter leaves large mode first so that drawing and touches go back to ImageView;
        // the null check matters because ImageView's constructor can set an image from XML before
        // mAttacher exists.
        leaveLargeMode();
        super.setImageDrawable(drawable);
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        leaveLargeMode();
        super.setImageBitmap(bm);
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        leaveLargeMode();
        super.setImageResource(resId);
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
        // Also kept here because in large mode taps come from this class's gesture detector, not
        // from the attacher.
        mAttacher.setOnPhotoTapListener(listener);
    }

    public void setOnMoveListener(PhotoViewAttacher.OnViewMoveListener listener) {
        mAttacher.setOnViewMoveListener(listener);
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        super.setOnLongClickListener(listener);
        // For the same reason, long presses in large mode are reported from the gesture detector.
        mLongClickListener = listener;
        if (mAttacher != null) {
            mAttacher.setOnLongClickListener(listener);
        }
    }

    public void setZoomable(boolean zoomable) {
        mAttacher.setZoomable(zoomable);
    }

    public float getScale() {
        return mLargeMode ? mLargeScale : mAttacher.getScale();
    }

    public void setScale(float scale) {
        if (mLargeMode) {
            // In large mode, scaling is centred on the middle of the view.
            mBigImageHelper.setScale(scale, getWidth() / 2, getHeight() / 2);
            mLargeScale = scale;
            invalidate();
        } else {
            mAttacher.setScale(scale);
        }
    }

    public float getMinimumScale() {
        // The minimum scale comes from the attacher in both modes.
        return mAttacher.getMinimumScale();
    }

    public float getMaximumScale() {
        return mLargeMode ? mBigImageHelper.getSpecMaxScale(mAttacher.getMaximumScale())
                : mAttacher.getMaximumScale();
    }

    public int getScrollRangeX() {
        // Zero when the content fits; this range also decides whether the parent may intercept
        // swipes.
        return Math.max(0, mBigImageHelper.getContentWidth() - getWidth());
    }

    public int getScrollRangeY() {
        return Math.max(0, mBigImageHelper.getContentHeight() - getHeight());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!mLargeMode) {
            return super.dispatchTouchEvent(event);
        }
        // Large mode bypasses ImageView's dispatch; both detectors see every event, and using |=
        // rather than || means the gesture detector is never skipped.
        boolean handled = mLargeScaleDetector.onTouchEvent(event);
        handled |= mLargeGestureDetector.onTouchEvent(event);
        return handled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mLargeMode) {
            mBigImageHelper.onDraw(canvas);
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mLargeMode) {
            // The helper is stepped on each computeScroll, but only in large mode.
            mBigImageHelper.computeScroll();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The attached state is mirrored into the helper, and detaching also stops its loading.
        mBigImageHelper.isAttachedWindow = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mBigImageHelper.isAttachedWindow = false;
        mBigImageHelper.stopLoad();
    }

    // ---- ISmooth ----

    @Override
    public void setOriginalInfo(int width, int height, int locationX, int locationY) {
        mOriginalWidth = width;
        mOriginalHeight = height;
        mOriginalLocationX = locationX;
        mOriginalLocationY = locationY;
    }

    @Override
    public void transformIn() {
        startTransform(STATE_TRANSFORM_IN);
    }

    @Override
    public void transformOut() {
        startTransform(STATE_TRANSFORM_OUT);
    }

    @Override
    public void setOnTransformListener(TransformListener listener) {
        mTransformListener = listener;
    }

    private void startTransform(final int state) {
        // Before layout the ratios below would divide by zero, so the start is retried on a later
        // frame.
        if (getWidth() == 0 || getHeight() == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    startTransform(state);
                }
            });
            return;
        }
        mState = state;
        int[] location = new int[2];
        getLocationOnScreen(location);
        // The start scale is the thumbnail size over the view size, e.g. 200 over 1000 gives 0.2;
        // without original info it stays 1.
        final float fromScaleX = mOriginalWidth > 0 ? 1f * mOriginalWidth / getWidth() : 1f;
        final float fromScaleY = mOriginalHeight > 0 ? 1f * mOriginalHeight / getHeight() : 1f;
        // The offset from the view's screen position to the thumbnail's, where the translation
        // starts.
        final float fromX = mOriginalLocationX - location[0];
        final float fromY = mOriginalLocationY - location[1];
        // A top-left pivot makes the corner of the scaled view sit exactly at the translated
        // point.
        setPivotX(0);
        setPivotY(0);
        // The out transform runs p backwards from 1 to 0, so the same update maps p 0 to the
        // thumbnail and p 1 to the full view.
        ValueAnimator animator = state == STATE_TRANSFORM_IN ? ValueAnimator.ofFloat(0f, 1f)
                : ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float p = (Float) animation.getAnimatedValue();
                setScaleX(fromScaleX + (1f - fromScaleX) * p);
                setScaleY(fromScaleY + (1f - fromScaleY) * p);
                setTranslationX(fromX * (1f - p));
                setTranslationY(fromY * (1f - p));
                if (mTransformListener != null) {
                    // The listener gets the animated fraction, which runs from 0 to 1 in both
                    // directions, not p.
                    mTransformListener.onTransformIng(animation.getAnimatedFraction());
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // After an in transform the view is set to exact identity values; after an out
                // transform it stays at the thumbnail's geometry.
                if (state == STATE_TRANSFORM_IN) {
                    setScaleX(1f);
                    setScaleY(1f);
                    setTranslationX(0);
                    setTranslationY(0);
                }
                mState = STATE_NORMAL;
                if (mTransformListener != null) {
                    mTransformListener.onTransformComplete(state);
                }
                invalidate();
            }
        });
        animator.start();
    }
}
