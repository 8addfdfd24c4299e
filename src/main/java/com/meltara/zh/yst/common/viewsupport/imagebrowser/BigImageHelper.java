/*
 * Draws, scrolls, flings and zooms a large image inside a GifSmoothImageView. It either draws one
 * whole Drawable or asks a BlockImageLoader for the tiles that cover the visible window.
 * firstHandler installs the decoder factory and the drawable. The loader then reports the image
 * size through onLoadImageSize and each finished batch of tiles through onBlockImageLoadFinished,
 * and both post a redraw. onDraw maps the view's scroll position into image pixels, requests tiles
 * for that rectangle and draws them offset so smaller content is centred. The gesture callbacks
 * move the view's scroll position through overScrollByCompat, and computeScroll advances a fling
 * from the ScrollerCompat once per frame.
 */
package com.meltara.zh.yst.common.viewsupport.imagebrowser;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ScrollerCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.meltara.zh.ui.lib.album.view.largeimage.BlockImageLoader;
import com.meltara.zh.ui.lib.album.view.largeimage.factory.BitmapDecoderFactory;
import com.meltara.zh.ui.lib.album.view.imagebrowser.GifSmoothImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * description：对图片Zoom等操作的Helper类<br>
 */
public class BigImageHelper implements BlockImageLoader.OnImageLoadListener {
    /**
     * Set from outside this class; when true, updateDrawable also switches the visibility of the
     * old and new drawables.
     */
    boolean isAttachedWindow;
    /**
     * Pixel size of the image: updateDrawable fills it from the drawable's intrinsic size (or -1
     * for a null drawable), and onLoadImageSize overwrites it with the decoder's size.
     */
    private int mDrawableWidth;
    private int mDrawableHeight;
    private Drawable mDrawable;

    private BitmapDecoderFactory mFactory;
    private final BlockImageLoader imageBlockImageLoader;
    /**
     * Tile list that loadImageBlocks refills in onDraw and that is reused across frames; while
     * drawing, each entry's imageRect is rewritten in place from image pixels into view content
     * coordinates.
     */
    private List<BlockImageLoader.DrawData> drawDatas = new ArrayList<BlockImageLoader.DrawData>();
    private GifSmoothImageView imageView;

    /**
     * Reused each frame to hold the visible window in image pixel coordinates.
     */
    private Rect imageRect = new Rect();
    private Paint paint;

    /**
     * Fling limits from ViewConfiguration: fling zeroes velocities below the minimum and clamps
     * them to plus or minus the maximum.
     */
    private int mMinimumVelocity;
    private int mMaximumVelocity;
    private final ScrollerCompat mScroller;
    /**
     * Computed by initFitImageScale and handed out only through getSpecMaxScale.
     */
    private float maxScale;

    /**
     * Registers itself as the loader's listener, so size reports and finished tile loads call back
     * into this helper.
     */
    public BigImageHelper(GifSmoothImageView imageView) {
        this.imageView = imageView;
        mScroller =  ScrollerCompat.create(imageView.getContext(), null);
        imageBlockImageLoader = new BlockImageLoader(imageView.getContext());
        imageBlockImageLoader.setOnImageLoadListener(this);
        ViewConfiguration configuration = ViewConfiguration.get(imageView
                .getContext());
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        paint = new Paint();
        // Used only in the debug branch of onDraw, to fill the first entry's rectangle.
        paint.setColor(0xff888888);
        paint.setAntiAlias(true);
    }

    public void onDraw(Canvas canvas) {

        if (mFactory != null) {
            int viewWidth = imageView.getWidth();
            int viewHeight = imageView.getHeight();
            // A width of zero means the view has not been laid out yet, so nothing is requested or
            // drawn.
            if (viewWidth == 0)
                return;
            int contentWidth = getContentWidth();
            int contentHeight = getContentHeight();
            // imageView的长宽比较大，只能将图片大小放至中心点
            int x = viewWidth > contentWidth ? ((viewWidth - contentWidth) / 2) : 0;
            int y = viewHeight > contentHeight ? ((viewHeight - contentHeight) / 2)
                    : 0;

            // 将当前滚动位置限制在可滚动范围内
            overScrollByCompat(0, 0, imageView.getScrollX(), imageView.getScrollY(),
                    imageView.getScrollRangeX(), imageView.getScrollRangeY(), 0, 0, false);

            // Re-read after the clamp above, so the visible rectangle uses the corrected offsets.
            int scrollX = imageView.getScrollX();
            int scrollY = imageView.getScrollY();
            // 实际绘制的宽度与原始大小的比例值
            float radio = imageBlockImageLoader.getWidth()
                    / (imageView.getScale() * imageView.getWidth());

            // radio converts view content pixels to image pixels. For example, a loader width of
            // 4000, a view scale of 2 and a view width of 1000 give radio 2; scrollX 500 then
            // gives left 1000 and right 3000.
            imageRect.left = (int) Math.ceil(radio * (scrollX - 0));
            imageRect.top = (int) Math.ceil(radio * (scrollY - 0));
            imageRect.right = (int) Math.ceil(radio * (scrollX + viewWidth - 0));
            imageRect.bottom = (int) Math.ceil(radio * (scrollY + viewHeight - 0));

            // 没有整图可用或图片大于屏幕时，按块加载
            if(!(mDrawable!=null && imageBlockImageLoader.hasLoad() ) ||
                    imageBlockImageLoader.getWidth() * imageBlockImageLoader.getHeight() >
                            imageView.displayMetrics.widthPixels * imageView.displayMetrics.heightPixels)
                imageBlockImageLoader.loadImageBlocks(drawDatas, radio, imageRect, viewWidth, viewHeight);

            // 滑动中不绘制
            if (isFlying())
                return;
            // Paired with restoreToCount below, so the canvas state after drawing matches the
            // state before it.
            int saveCount = canvas.save();

            // 自定义图片局部块的绘制,需要考虑到偏移的影响
            if (BlockImageLoader.DEBUG) {

                // In debug mode the first entry is filled as a grey rectangle, and every later
                // tile is drawn inset by 3 pixels on each side so the tile seams show.
                for (int i = 0; i < drawDatas.size(); i++) {
                    BlockImageLoader.DrawData mDrawData = drawDatas.get(i);
                    // Divides by radio to turn image pixels back into content pixels, then adds
                    // the centring offset. For example, left 1000 with radio 2 and x 0 becomes
                    // 500.
                    mDrawData.imageRect.left = (int) (x + (0 + Math
                            .ceil(mDrawData.imageRect.left / radio)));
                    mDrawData.imageRect.top = (int) (y + (0 + Math
                            .ceil(mDrawData.imageRect.top / radio)));
                    mDrawData.imageRect.right = (int) (x + (0 + Math
                            .ceil(mDrawData.imageRect.right / radio)));
                    mDrawData.imageRect.bottom = (int) (y + (0 + Math
                            .ceil(mDrawData.imageRect.bottom / radio)));
                    if (i == 0) {
                        canvas.drawRect(mDrawData.imageRect, paint);
                    } else {
                        // 找到绘制顶点
                        mDrawData.imageRect.left += 3;
                        mDrawData.imageRect.top += 3;
                        mDrawData.imageRect.bottom -= 3;
                        mDrawData.imageRect.right -= 3;
                        canvas.drawBitmap(mDrawData.bitmap, mDrawData.srcRect,
                                mDrawData.imageRect, null);
                    }
                }
            } else if (drawDatas.isEmpty()) {
                // No tiles were produced, so the whole drawable is stretched to the scaled content
                // size at the centring offset.
                if (mDrawable != null) {
                    mDrawable.setBounds(x, y, x + contentWidth, y + contentHeight);
                    mDrawable.draw(canvas);
                }
            } else {
                // Same image-to-view mapping as the debug branch, but with no inset.
                for (BlockImageLoader.DrawData mDrawData : drawDatas) {
                    mDrawData.imageRect.left = (int) (x + (0 + Math
                            .ceil(mDrawData.imageRect.left / radio)));
                    mDrawData.imageRect.top = (int) (y + (0 + Math
                            .ceil(mDrawData.imageRect.top / radio)));
                    mDrawData.imageRect.right = (int) (x + (0 + Math
                            .ceil(mDrawData.imageRect.right / radio)));
                    mDrawData.imageRect.bottom = (int) (y + (0 + Math
                            .ceil(mDrawData.imageRect.bottom / radio)));

                    canvas.drawBitmap(mDrawData.bitmap, mDrawData.srcRect,
                            mDrawData.imageRect, null);
                }
            }
            canvas.restoreToCount(saveCount);
        }
    }

    /**
     * onDraw skips drawing while the view's mState is 1 or 2.
     */
    private boolean isFlying() {
        return imageView.mState == 1 || imageView.mState == 2;
    }

    /**
     * Returns the stored width once a drawable is set or the loader has loaded; otherwise it
     * returns 0.
     */
    public int getImageWidth() {
        if (mDrawable != null)
            return mDrawableWidth;
        if (mFactory != null && hasLoad())
            return mDrawableWidth;
        return 0;
    }


    /**
     * At scale 1 the content is exactly as wide as the measured view, so the width grows linearly
     * with the view's scale; it is 0 until something has loaded.
     */
    public int getContentWidth() {
        float scale = imageView.getScale();
        return hasLoad() ? (int) (imageView.getMeasuredWidth() * scale) : 0;
    }

    /**
     * Keeps the image's aspect ratio. For example, a measured width of 1080 with a 2000×4000 image
     * at scale 1 gives 1080·4000/2000 = 2160. A zero image width returns 0 rather than dividing by
     * it.
     */
    public int getContentHeight() {
        float scale = imageView.getScale();
        return hasLoad() && getImageWidth() != 0 ? (int) (1.0f * imageView.getMeasuredWidth()
                * getImageHeight() / getImageWidth() * scale) : 0;
    }

    public int getImageHeight() {
        if (mDrawable != null)
            return mDrawableHeight;
        if (mFactory != null && hasLoad())
            return mDrawableHeight;
        return 0;
    }

    /**
     * A drawable alone counts as loaded; without one, the answer comes from the loader, and only
     * when a factory has been set.
     */
    public boolean hasLoad() {
        if(mDrawable != null){
            return true;
        } else if(mFactory != null){
            return imageBlockImageLoader.hasLoad();
        }else return false;
    }

    /**
     * Clears the old drawable's callback and its scheduled frames before replacing it, so the old
     * drawable can no longer invalidate or animate this view.
     */
    private void updateDrawable(Drawable d) {
        if (mDrawable != null) {
            mDrawable.setCallback(null);
            imageView.unscheduleDrawable(mDrawable);
            if (isAttachedWindow) {
                mDrawable.setVisible(false, false);
            }
        }

        mDrawable = d;

        if (d != null) {
            d.setCallback(imageView);
            if (d.isStateful()) {
                d.setState(imageView.getDrawableState());
            }
            if (isAttachedWindow) {
                d.setVisible(imageView.getWindowVisibility() == View.VISIBLE
                        && imageView.isShown(), true);
            }
            // Width and height are taken from the intrinsic size; a null drawable sets both to -1
            // in the else branch.
            d.setLevel(0);
            mDrawableWidth = d.getIntrinsicWidth();
            mDrawableHeight = d.getIntrinsicHeight();
        } else {
            mDrawableHeight = mDrawableWidth = -1;
        }

    }

    /**
     * The order matters: the factory and drawable are stored first, the scroll is reset to the
     * origin, the loader receives the factory, and then a redraw is requested.
     */
    public void firstHandler(BitmapDecoderFactory factory, Drawable drawable) {
        mFactory = factory;
        updateDrawable(drawable);
        imageView.scrollTo(0, 0);
        imageBlockImageLoader.setBitmapDecoderFactory(factory);
        imageView.invalidate();
    }

    /**
     * Delegates to the loader.
     */
    public void stopLoad() {
        imageBlockImageLoader.stopLoad();
    }

    /**
     * Posts a redraw for the next animation frame so onDraw picks up the newly decoded tiles.
     */
    @Override
    public void onBlockImageLoadFinished() {
        notifyInvalidate();
    }

    public void notifyInvalidate() {
        ViewCompat.postInvalidateOnAnimation(imageView);
    }

    /**
     * Stores the decoder's size before computing the scale. If the view has no measured size yet,
     * initFitImageScale is posted to run later on the view's queue instead of running now with
     * zero dimensions.
     */
    @Override
    public void onLoadImageSize(final int imageWidth, final int imageHeight) {
        mDrawableWidth = imageWidth;
        mDrawableHeight = imageHeight;
        int w = imageView.getMeasuredWidth();
        int h = imageView.getMeasuredHeight();

        if (w == 0 || h == 0) {
            imageView.post(new Runnable() {

                @Override
                public void run() {
                    initFitImageScale(imageWidth, imageHeight);
                }
            });
        } else {
            initFitImageScale(imageWidth, imageHeight);
        }
        notifyInvalidate();
    }

    /**
     * For wider-than-tall images, maxScale is 4 × imageWidth/viewWidth; a 4000-wide image in a
     * 1000-wide view gives 16. Square or tall images use imageWidth/viewWidth × density, raised to
     * at least the view's maximum scale; 1500/1000 × 3 gives 4.5.
     */
    private void initFitImageScale(int imageWidth, int imageHeight) {
        int w = imageView.getMeasuredWidth();
        int h = imageView.getMeasuredHeight();
        float radio = 0;
        if (imageWidth > imageHeight) {
            radio = 1.0f * imageWidth / (w);
            radio *= 4;
            maxScale = radio;
        } else {
            radio = 1.0f * imageWidth / w;
            maxScale = radio;
            radio *= 1.0f * h / imageHeight;
            maxScale *= imageView.displayMetrics.density;
            if (maxScale < imageView.getMaximumScale()) {
                maxScale = imageView.getMaximumScale();
            }
        }
    }

    @Override
    public void onLoadFail(Exception e) {
    }

    /**
     * Adds the gesture distance to the current scroll and clamps the result to the range from 0 to
     * the view's scroll range.
     */
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        overScrollByCompat((int) distanceX, (int) distanceY, imageView.getScrollX(),
                imageView.getScrollY(), imageView.getScrollRangeX(), imageView.getScrollRangeY(), 0, 0,
                false);
        return true;
    }

    /**
     * Aborts any running fling, so a new touch stops the image where it is.
     */
    public boolean onDown(MotionEvent e) {
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        return true;
    }

    /**
     * Velocities are negated because the scroll offset moves opposite to the finger.
     */
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        velocityX = -velocityX;
        velocityY = -velocityY;
        fling((int) velocityX, (int) velocityY);
        return true;
    }

    /**
     * An axis counts as blocked when it is already at an edge and the velocity points further out.
     * The fling starts if either axis can move.
     */
    private boolean fling(int velocityX, int velocityY) {
        if (Math.abs(velocityX) < mMinimumVelocity) {
            velocityX = 0;
        }
        if (Math.abs(velocityY) < mMinimumVelocity)
            velocityY = 0;

        final int scrollY = imageView.getScrollY();
        final int scrollX = imageView.getScrollX();
        final boolean canScrollHorizontal = !(scrollX <= 0 && velocityX <= 0 || (scrollX >= imageView
                .getScrollRangeX() && velocityX >= 0));
        final boolean canScrollVertical = !(scrollY <= 0 && velocityY <= 0 || (scrollY >= imageView
                .getScrollRangeY() && velocityY >= 0));

        final boolean canScroll = canScrollVertical ? canScrollVertical
                : canScrollHorizontal;

        if (canScroll) {
            // Clamps each velocity to plus or minus the maximum fling velocity.
            velocityX = Math.max(-mMaximumVelocity,
                    Math.min(velocityX, mMaximumVelocity));
            velocityY = Math.max(-mMaximumVelocity,
                    Math.min(velocityY, mMaximumVelocity));

            int height = imageView.getHeight() - imageView.getPaddingBottom()
                    - imageView.getPaddingTop();
            int width = imageView.getWidth() - imageView.getPaddingRight()
                    - imageView.getPaddingLeft();
            int bottom = getContentHeight();
            int right = getContentWidth();

            // The scroll limits are the content size minus the padded view size, never below 0;
            // for example, content 2160 tall in a 1920 view with no padding allows y up to 240.
            // Overscroll is half the view's width and height.
            mScroller.fling(imageView.getScrollX(), imageView.getScrollY(), velocityX, velocityY, 0,
                    Math.max(0, right - width), 0, Math.max(0, bottom
                            - height), width / 2, height / 2);
            notifyInvalidate();
            return true;
        }
        return false;
    }

    /**
     * 将滚动位置限制在可滚动范围内后滚动视图
     */
    private boolean overScrollByCompat(int deltaX, int deltaY, int scrollX,
                                       int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX,
                                       int maxOverScrollY, boolean isTouchEvent) {

        // Returns true when either axis moved by exactly its full delta.
        final int oldX = imageView.getScrollX();
        final int oldY = imageView.getScrollY();
        final int newScrollX = scrollX + deltaX;
        final int newScrollY = scrollY + deltaY;

        // Every caller passes 0 for the overscroll amounts, so the bounds reduce to the range from
        // 0 to the scroll range.
        final int right = maxOverScrollX + scrollRangeX;
        final int left = -maxOverScrollX;
        final int bottom = maxOverScrollY + scrollRangeY;
        final int top = -maxOverScrollY;

        int resultScrollX = newScrollX;
        boolean clampedX = false;
        if (newScrollX > right) {
            resultScrollX = right;
            clampedX = true;
        } else if (newScrollX < left) {
            resultScrollX = left;
            clampedX = true;
        }

        int resultScrollY = newScrollY;
        boolean clampedY = false;
        if (newScrollY > bottom) {
            resultScrollY = bottom;
            clampedY = true;
        } else if (newScrollY < top) {
            resultScrollY = top;
            clampedY = true;
        }

        // A negative result is floored to 0. For example, a scroll range of -50 makes right -50,
        // and the scroll is then set to 0.
        onOverScrolled(resultScrollX < 0 ? 0 : resultScrollX,
                resultScrollY < 0 ? 0 : resultScrollY, clampedX, clampedY);
        return imageView.getScrollX() - oldX == deltaX || imageView.getScrollY() - oldY == deltaY;
    }

    private void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
                                boolean clampedY) {

        imageView.scrollTo(scrollX, scrollY);

    }

    /**
     * Runs once per frame. It feeds the scroller's change in position through the same clamp as
     * touch scrolling, and keeps posting redraws until the scroller reports it is finished.
     */
    public void computeScroll() {
        // Keep on drawing until the animation has finished.
        if (mScroller.computeScrollOffset()) {
            final int oldX = imageView.getScrollX();
            final int oldY = imageView.getScrollY();
            final int x = mScroller.getCurrX();
            final int y = mScroller.getCurrY();

            if (oldX != x || oldY != y) {
                final int partTwo = imageView.getScrollRangeY();// 得到y的最大滚动距离
                overScrollByCompat(x - oldX, y - oldY, oldX, oldY,
                         imageView.getScrollRangeX(), partTwo, 0, 0, false);
            }

            // Keep on drawing until the animation has finished.
            if (!mScroller.isFinished()) {
                notifyInvalidate();
            }
        }

    }

    /**
     * Shifts the scroll so the focus point stays fixed on screen. Going from scale 1 to 2 with
     * scroll 100 and focus 400: s is 2, the delta is 500, and the new scroll is 600. Content point
     * 500 moves to 1000, which is still 400 from the left edge.
     */
    public void setScale(float scale, int px, int py) {
        if (hasLoad()) {
            float s = scale / imageView
                    .getScale();
            int deltaX = (int) ((imageView.getScrollX() + px) * (s - 1));
            int deltaY = (int) ((imageView.getScrollY() + py) * (s - 1));
            int scrollX = imageView.getScrollX();
            int scrollY = imageView.getScrollY();
            overScrollByCompat(deltaX, deltaY, scrollX, scrollY,
                     imageView.getScrollRangeX(),  imageView.getScrollRangeY(), 0 , 0, false);
            notifyInvalidate();
        }
    }

    /**
     * Rejects the factor, returning false, when the resulting scale falls outside the view's
     * minimum or maximum; it also returns false when nothing has loaded.
     */
    public boolean onScale(float scaleFactor, float focusX, float focusY) {
        boolean flag = false;
        if (hasLoad()) {
            final float sc = imageView.getScale() * scaleFactor;
            if (sc > imageView.getMaximumScale() || sc < imageView.getMinimumScale())
                return false;
            setScale(sc, (int) (focusX), (int) (focusY));
            flag = true;
        }
        return flag;
    }


    /**
     * Passes startScale straight through as the scale factor and truncates the focus coordinates
     * to ints.
     */
    public void zoomRelationHandler(float startScale, float startX, float startY) {
        float scaleFactor = startScale;

        int y = (int) (startY);
        int x = (int) (startX);
        onScale(scaleFactor, x, y);
    }

    /**
     * Returns maxScale only when something has loaded and maxScale is not below the given maximum.
     * For example, with maxScale 4.5 a given 3 returns 4.5, while a given 5 returns 5.
     */
    public float getSpecMaxScale(float maximumScale) {
        return hasLoad() && !(maxScale < maximumScale) ? maxScale : maximumScale;
    }
}
