package com.meltara.zh.yst.common.view.largeimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.meltara.zh.yst.common.view.largeimage.factory.BitmapDecoderFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a large image read in blocks by {@link BlockImageLoader}. At scale 1 the image fits the
 * view width; the user drags to scroll and pinches to zoom between 1 and {@link #MAX_SCALE}.
 */
public class LargeImageView extends View implements BlockImageLoader.OnImageLoadListener {

    public static final float MAX_SCALE = 4f;

    private final BlockImageLoader loader;
    private final List<BlockImageLoader.DrawData> drawDatas = new ArrayList<>();
    private final Rect imageRect = new Rect();
    private final Rect dst = new Rect();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;
    private float offsetX;
    private float offsetY;
    private BlockImageLoader.OnImageLoadListener onImageLoadListener;
    private OnImageSizeParsedListener onImageSizeParsedListener;

    public LargeImageView(Context context) {
        this(context, null);
    }

    public LargeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LargeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loader = new BlockImageLoader(context);
        loader.setOnImageLoadListener(this);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                offsetX += dx;
                offsetY += dy;
                clampOffsets();
                invalidate();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                setScale(scale > 1f ? 1f : 2f, e.getX(), e.getY());
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setScale(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public void setImage(BitmapDecoderFactory factory) {
        scale = 1f;
        offsetX = offsetY = 0;
        loader.setBitmapDecoderFactory(factory);
        invalidate();
    }

    public void setOnImageLoadListener(BlockImageLoader.OnImageLoadListener listener) {
        this.onImageLoadListener = listener;
    }

    public BlockImageLoader.OnImageLoadListener getOnImageLoadListener() {
        return onImageLoadListener;
    }

    public void setOnImageSizeParsedListener(OnImageSizeParsedListener listener) {
        this.onImageSizeParsedListener = listener;
    }

    public boolean hasLoad() {
        return loader.hasLoad();
    }

    public int getImageWidth() {
        return loader.getWidth();
    }

    public int getImageHeight() {
        return loader.getHeight();
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float newScale) {
        setScale(newScale, getWidth() / 2f, getHeight() / 2f);
    }

    private void setScale(float newScale, float focusX, float focusY) {
        newScale = Math.max(1f, Math.min(MAX_SCALE, newScale));
        float factor = newScale / scale;
        offsetX = (offsetX + focusX) * factor - focusX;
        offsetY = (offsetY + focusY) * factor - focusY;
        scale = newScale;
        clampOffsets();
        invalidate();
    }

    private float contentWidth() {
        return getWidth() * scale;
    }

    private float contentHeight() {
        int w = loader.getWidth();
        return w == 0 ? 0 : contentWidth() * loader.getHeight() / w;
    }

    private void clampOffsets() {
        offsetX = Math.max(0, Math.min(offsetX, contentWidth() - getWidth()));
        offsetY = Math.max(0, Math.min(offsetY, contentHeight() - getHeight()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = scaleDetector.onTouchEvent(event);
        handled |= gestureDetector.onTouchEvent(event);
        if (scale > 1f || contentHeight() > getHeight()) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!loader.hasLoad() || getWidth() == 0) {
            return;
        }
        float radio = loader.getWidth() / contentWidth();
        float top = Math.max(0, (getHeight() - contentHeight()) / 2);
        imageRect.set((int) (offsetX * radio), (int) ((offsetY - 0) * radio),
                (int) Math.ceil((offsetX + getWidth()) * radio),
                (int) Math.ceil((offsetY + getHeight()) * radio));
        loader.loadImageBlocks(drawDatas, radio, imageRect, getWidth(), getHeight());
        for (BlockImageLoader.DrawData data : drawDatas) {
            Rect r = data.imageRect;
            dst.set((int) (r.left / radio - offsetX), (int) (r.top / radio - offsetY + top),
                    (int) Math.ceil(r.right / radio - offsetX), (int) Math.ceil(r.bottom / radio - offsetY + top));
            canvas.drawBitmap(data.bitmap, data.srcRect, dst, null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        loader.stopLoad();
    }

    @Override
    public void onBlockImageLoadFinished() {
        invalidate();
        if (onImageLoadListener != null) {
            onImageLoadListener.onBlockImageLoadFinished();
        }
    }

    @Override
    public void onLoadImageSize(int imageWidth, int imageHeight) {
        if (onImageSizeParsedListener != null) {
            onImageSizeParsedListener.onImageSizeParsed(imageWidth, imageHeight);
        }
        if (onImageLoadListener != null) {
            onImageLoadListener.onLoadImageSize(imageWidth, imageHeight);
        }
        invalidate();
    }

    @Override
    public void onLoadFail(Exception e) {
        if (onImageLoadListener != null) {
            onImageLoadListener.onLoadFail(e);
        }
    }

    /** Told the image size once the header has been read, before any block is drawn. */
    public interface OnImageSizeParsedListener {
        void onImageSizeParsed(int width, int height);
    }
}
