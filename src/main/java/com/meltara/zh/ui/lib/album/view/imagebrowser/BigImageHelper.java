/*
 * Draws, scrolls, flings and zooms the image shown by a GifSmoothImageView, which is either a
 * whole Drawable or an image that a BlockImageLoader decodes in blocks. firstHandler installs the
 * decoder factory and the drawable. The loader reports the decoded size through onLoadImageSize
 * and finished blocks through onBlockImageLoadFinished, and both post a redraw. onDraw maps the
 * view's scroll window into source-image pixels and asks the loader for the blocks that cover it.
 * It then draws those blocks scaled back to view pixels, centered when the content is smaller than
 * the view. The scroll position lives in the view itself, and every scroll change, whether from a
 * drag, a fling or a zoom, is clamped by overScrollByCompat to the view's scroll range.
 */
package com.meltara.zh.ui.lib.album.view.imagebrowser;

import android.graphics.Canvas;
import android.graphics.Color;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the loader's listener, so load callbacks land here and turn into redraws of
 * the same view whose scroll and scale it reads.
 */
public class BigImageHelper implements BlockImageLoader.OnImageLoadListener {

    private GifSmoothImageView imageView;

    private final BlockImageLoader imageBlockImageLoader;

    // 用于记录滑动距离的变量
    private final ScrollerCompat mScroller;
    // 用于判断是否滑动的阈值
    private final int mMinimumVelocity;
    private final int mMaximumVelocity;

    /**
     * onDraw does nothing while this is null, so nothing is drawn until firstHandler has supplied
     * a factory.
     */
    private BitmapDecoderFactory mFactory;
    // 图片的原始大小
    private int mDrawableWidth;
    /**
     * Filled from the drawable's intrinsic size in updateDrawable, set to -1 when there is no
     * drawable, and overwritten with the decoded size in onLoadImageSize.
     */
    private int mDrawableHeight;

    private Drawable mDrawable;

    /**
     * Only when this is true does updateDrawable push visibility changes to the old and new
     * drawables.
     */
    boolean isAttachedWindow;

    // 最大放大比例
    private float maxScale;

    // 显示所有待绘制的图片块
    private List<BlockImageLoader.DrawData> drawDatas = new ArrayList<>();

    // 显示区域在图片中的相对位置，用于判断图片块是否在相应区域。
    private Rect imageRect = new Rect();

    // debug 用于测试图片块用。
    private Paint paint;

    public BigImageHelper(GifSmoothImageView imageView) {
        this.imageView = imageView;
        mScroller = ScrollerCompat.create(imageView.getContext(),null);//创建滑动类，用于滑动计算
        imageBlockImageLoader = new BlockImageLoader(imageView.getContext());
        // Without this registration, finished blocks would never trigger a redraw.
        imageBlockImageLoader.setOnImageLoadListener(this);

        ViewConfiguration configuration = ViewConfiguration.get(imageView.getContext());
        // In fling, velocities below the minimum are zeroed, and velocities beyond the maximum are
        // clamped to it.
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();

        // Used only in debug mode, to fill the first block's rectangle in gray.
        paint = new Paint();
        paint.setColor(Color.GRAY);
        paint.setAntiAlias(true);

    }



    public void onDraw(Canvas canvas){
        if (mFactory != null) {
            int viewWidth = imageView.getWidth();
            int viewHeight = imageView.getHeight();
            // Before layout the width is 0 and there is no window to map, so the frame is skipped.
            if (viewWidth == 0) {
                return;
            }
            int contentWidth = getContentWidth();
            int contentHeight = getContentHeight();
            int paddingLeft = 0;
            //若绘制宽度小于View宽度，让图片居中显示
            if (viewWidth > contentWidth) {
                // For example, a view 1080 wide with content 540 wide gives paddingLeft = 270,
                // which centers the image.
                paddingLeft = (viewWidth - contentWidth) / 2;
            }
            int paddingTop = 0;
            if (viewHeight > contentHeight) {
                paddingTop = (viewHeight - contentHeight) / 2;
            }
            //控制滑动边界
            overScrollByCompat(0, 0, imageView.getScrollX(), imageView.getScrollY(), imageView.getScrollRangeX(), imageView.getScrollRangeY(), 0, 0, false);

            int scrollX = imageView.getScrollX();
            int scrollY = imageView.getScrollY();
            //缩放系数(原始图片宽度/缩放后宽度)
            float scaleRatio = imageBlockImageLoader.getWidth() / (imageView.getScale() * imageView.getWidth());

            // 显示区域在原始图片中的位置
            imageRect.left = (int) Math.ceil(scrollX * scaleRatio);
            imageRect.top = (int) Math.ceil(scrollY * scaleRatio);
            imageRect.right = (int) Math.ceil((scrollX + viewWidth) * scaleRatio);
            imageRect.bottom = (int) Math.ceil((scrollY + viewHeight) * scaleRatio);


            // Blocks are requested when there is no drawable, the loader has not loaded, or the
            // image has more pixels than the screen; otherwise the whole drawable is enough.
            if (mDrawable == null || !imageBlockImageLoader.hasLoad() ||
                    imageBlockImageLoader.getWidth() * imageBlockImageLoader.getHeight() > imageView.displayMetrics.widthPixels * imageView.displayMetrics.heightPixels) {
                imageBlockImageLoader.loadImageBlocks(drawDatas, scaleRatio, imageRect, viewWidth, viewHeight);
            }
            //如果 正在处于飞行状态  ，测停止绘制
            if (!isFlying()) {
                int point = canvas.save();//保持canvas 状态
                //如果允许测试，则绘制测试的 bound
                if (BlockImageLoader.DEBUG) {
                    for (int i = 0; i < drawDatas.size(); i++) {
                        BlockImageLoader.DrawData data = drawDatas.get(i);
                        // Each block rectangle is converted in place from source pixels to view
                        // pixels by dividing by scaleRatio and adding the centering padding.
                        data.imageRect.left = (int) Math.ceil(data.imageRect.left / scaleRatio) + paddingLeft;
                        data.imageRect.top = (int) Math.ceil(data.imageRect.top / scaleRatio) + paddingTop;
                        data.imageRect.right = (int) Math.ceil(data.imageRect.right / scaleRatio) + paddingLeft;
                        data.imageRect.bottom = (int) Math.ceil(data.imageRect.bottom / scaleRatio) + paddingTop;
                        // The first entry is filled gray as a backdrop, and the rest are inset by
                        // 3 pixels, so the gaps show each block's outline.
                        if (i == 0) {
                            canvas.drawRect(data.imageRect, paint);
                        } else {
                            data.imageRect.left += 3;
                            data.imageRect.top += 3;
                            data.imageRect.bottom -= 3;
                            data.imageRect.right -= 3;
                            canvas.drawBitmap(data.bitmap, data.srcRect, data.imageRect, null);
                        }
                    }
                } else {
                    //绘制图片块
                    if (drawDatas.isEmpty()) {//如果没有图片块直接绘制整个图片
                        if (mDrawable != null) {
                            // Without blocks, the whole drawable is stretched over the content
                            // size, which is the view width times scale wide.
                            mDrawable.setBounds(paddingLeft, paddingTop, paddingLeft + contentWidth, paddingTop + contentHeight);
                            mDrawable.draw(canvas);
                        }
                    } else {
                        for (BlockImageLoader.DrawData data : drawDatas) {
                            data.imageRect.left = (int) Math.ceil(data.imageRect.left / scaleRatio) + paddingLeft;
                            data.imageRect.top = (int) Math.ceil(data.imageRect.top / scaleRatio) + paddingTop;
                            data.imageRect.right = (int) Math.ceil(data.imageRect.right / scaleRatio) + paddingLeft;
                            data.imageRect.bottom = (int) Math.ceil(data.imageRect.bottom / scaleRatio) + paddingTop;
                            canvas.drawBitmap(data.bitmap, data.srcRect, data.imageRect, null);
                        }
                    }
                }
                canvas.restoreToCount(point);//还原canvas 状态
            }

        }
    }

    /**
     * mState 为 1 或 2 时不绘制
     */
    private boolean isFlying() {
        return imageView.mState == 1 || imageView.mState == 2;
    }

    /**
     * 获得drawable 宽度大小
     *
     *
     */
    public int getImageWidth() {
        // A drawable makes its size available at once; with only a factory, the size counts only
        // after the loader has loaded; otherwise the result is 0.
        if (mDrawable != null) {
            return mDrawableWidth;
        }

        if (mFactory != null && hasLoad()) {
            return mDrawableWidth;
        }

        return 0;
    }

    /**
     * 获得内容的真实长度
     */
    public int getContentWidth() {
        if (hasLoad()) {
            int viewWidth = this.imageView.getMeasuredWidth();//View 获取的实际宽度
            // The content is always fitted to the view's width at scale 1, whatever the image's
            // own width.
            return (int) (viewWidth * imageView.getScale());//图片系数
        }
        return 0;
    }

    /**
     * 获得内容的真实高度
     */
    public int getContentHeight() {
        if (hasLoad()) {

            int imageWidth = getImageWidth();
            // Guards the division below against a zero image width.
            if (imageWidth == 0) {
                return 0;
            }
            int viewWidth = this.imageView.getMeasuredWidth();
            int imageHeight = getImageHeight();

            // For example, a view 1000 wide, an image 4000 x 8000 and a scale of 1.5 give 1000 *
            // 8000 / 4000 * 1.5 = 3000.
            return (int) (viewWidth * 1.0f * imageHeight / imageWidth * imageView.getScale());
        }
        return 0;
    }


    /**
     * 获得drawable 高度大小
     */
    public int getImageHeight() {
        if (mDrawable != null) {
            return mDrawableHeight;
        }

        if (mFactory != null && hasLoad()) {
            return mDrawableHeight;
        }
        return 0;
    }

    public boolean hasLoad() {
        // A drawable counts as loaded right away; otherwise the answer is the block loader's
        // state, and false when neither source is set.
        if (mDrawable != null) {
            return true;
        }

        if (mFactory != null) {
            return imageBlockImageLoader.hasLoad();
        }

        return false;
    }




    private void updateDrawable(Drawable newDrawable) {

        if (this.mDrawable != null) {
            // Detaches the old drawable so that it can no longer invalidate the view or schedule
            // work on it.
            this.mDrawable.setCallback(null);
            this.imageView.unscheduleDrawable(this.mDrawable);
            if (isAttachedWindow) {
                this.mDrawable.setVisible(false, false);
            }
        }

        this.mDrawable = newDrawable;

        if (newDrawable != null) {
            // Lets the new drawable request redraws and schedule updates through the view.
            newDrawable.setCallback(imageView);
            if (newDrawable.isStateful()) {
                newDrawable.setState(imageView.getDrawableState());
            }
            if (isAttachedWindow) {
                newDrawable.setVisible(this.imageView.getWindowVisibility() == View.VISIBLE && imageView.isShown(), true);
            }
            newDrawable.setLevel(0);

            this.mDrawableWidth = newDrawable.getIntrinsicWidth();
            this.mDrawableHeight = newDrawable.getIntrinsicHeight();
        } else {
            // -1 marks that no drawable is set.
            mDrawableWidth = mDrawableHeight = -1;
        }
    }

    /**
     * The drawable goes in first so hasLoad can see it, the scroll resets to the origin, and the
     * factory goes to the loader; the invalidate then runs onDraw, which starts requesting blocks.
     */
    public void firstHandler(BitmapDecoderFactory factory, Drawable drawable) {
        this.mFactory = factory;
        updateDrawable(drawable);

        imageView.scrollTo(0, 0);
        imageBlockImageLoader.setBitmapDecoderFactory(factory);
        imageView.invalidate();
    }

    public void stopLoad() {
        imageBlockImageLoader.stopLoad();
    }

    @Override
    public void onBlockImageLoadFinished() {
        notifyInvalidate();
    }


    public void notifyInvalidate() {
        // Schedules the redraw for the next animation frame instead of drawing right away.
        ViewCompat.postInvalidateOnAnimation(imageView);
    }


    @Override
    public void onLoadImageSize(final int width, final int height) {
        this.mDrawableWidth = width;
        this.mDrawableHeight = height;

        // The fit scale needs the measured view size, which is still 0 before layout, so in that
        // case the work is posted to the view's queue to run later.
        int viewWidth = imageView.getMeasuredWidth();
        int viewHeight = imageView.getMeasuredHeight();
        if (viewWidth == 0 || viewHeight == 0) {
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    initFitImageScale(width, height);
                }
            });
        } else {
            initFitImageScale(width, height);
        }


        notifyInvalidate();
    }
    /**
     * 初始化适应的放大
     *
     *
     */
    private void initFitImageScale(int width, int height) {
        // A wide image gets maxScale = width / viewWidth * 4, so 4000 over 1000 gives 16. A tall
        // image gets width / viewWidth times the screen density, raised to at least the view's
        // maximum scale.
        int mW = imageView.getMeasuredWidth();
        int mH = imageView.getMeasuredHeight();

        if (width > height) {
            //宽图最大放大为宽度比例的4倍
            this.maxScale = width * 1.0f / mW * 4.0f;
        } else {
            this.maxScale = width * 1.0f / mW;

            float showHeight = width * 1.0f / mW * mH / height;
            //乘以屏幕密度，且不小于最大缩放比例
            this.maxScale = imageView.displayMetrics.density * this.maxScale;
            if (this.maxScale < imageView.getMaximumScale()) {
                this.maxScale = imageView.getMaximumScale();
            }

        }

    }

    @Override
    public void onLoadFail(Exception e) {


    }

    /**
     * 滑动时调用  四个关键位置的变化为 onDown ->onScroll -> onScroll - > onFling
     */

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // The distance is measured since the last event and is added straight to the scroll, then
        // clamped to the range.
        overScrollByCompat((int) distanceX, (int) distanceY, imageView.getScrollX(), imageView.getScrollY(), imageView.getScrollRangeX(), imageView.getScrollRangeY(), 0, 0, false);
        return true;
    }

    public boolean onDown(MotionEvent e) {
        // 如果正在滑动，则停止
        if (!mScroller.isFinished()) {
            // A touch-down stops any running fling, so the finger takes over at once.
            mScroller.abortAnimation();
        }
        return true;
    }

    /**
     * 开始惯性滑动
     *
     * return 是否处理
     */
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Negated because the scroll offset moves against the finger: a leftward fling, with
        // negative velocityX, has to increase scrollX.
        fling((int) -velocityX, (int) -velocityY);
        return true;
    }

    /**
     * 判断当前滑动 需不需要滑动
     */
    private boolean fling(int velocityX, int velocityY) {
        //判断是否达到滑动阈值，否则不做滑动
        if (Math.abs(velocityX) < mMinimumVelocity) {
            velocityX = 0;
        }

        //判断是否达到滑动阈值，否则不做滑动
        if (Math.abs(velocityY) < mMinimumVelocity) {
            velocityY = 0;
        }

        int scrollY = imageView.getScrollY();
        int scrollX = imageView.getScrollX();
        // An axis cannot scroll when it sits at an edge and is either heading into that edge or
        // standing still at zero velocity.
        boolean canScrollX = !((scrollX <= 0 && velocityX <= 0) || ((scrollX >= imageView.getScrollRangeX() && velocityX >= 0)));
        boolean canScrollY = !((scrollY <= 0 && velocityY <= 0) || (scrollY >= imageView.getScrollRangeY() && velocityY >= 0));

        //当左右有一个方向满足允许才变化滑动，否则不动
        if (!(canScrollX || canScrollY)) {
            return false;
        }

        velocityX = Math.max(-mMaximumVelocity, Math.min(velocityX, mMaximumVelocity));
        velocityY = Math.max(-mMaximumVelocity, Math.min(velocityY, mMaximumVelocity));

        int height = imageView.getHeight() - imageView.getPaddingBottom() - imageView.getPaddingTop();
        int width = imageView.getWidth() - imageView.getPaddingRight() - imageView.getPaddingLeft();
        int bottom = getContentHeight();
        int right = getContentWidth();

        // Scroll bounds run from 0 to the content size minus the padded view size, with up to half
        // a view of overshoot; computeScroll then clamps each step back into the view's range.
        mScroller.fling(
                imageView.getScrollX(),
                imageView.getScrollY(),
                velocityX,
                velocityY,
                0,
                Math.max(0, right - width),
                0,
                Math.max(0, bottom - height),
                width / 2,
                height / 2
        );    //滑动
        notifyInvalidate();//要求刷新
        return true;
    }

    /**
     * 范围判断
     */
    private boolean overScrollByCompat(int deltaX, int deltaY,
                                       int scrollX, int scrollY,
                                       int scrollRangeX, int scrollRangeY,
                                       int maxOverScrollX, int maxOverScrollY,
                                       boolean isTouchEvent) {
        // Follows the View.overScrollBy pattern. With zero overscroll, the target is clamped to
        // [0, scrollRange]; for example, scroll 900 plus a delta of 200 with a range of 1000 ends
        // at 1000.
        final int currX = imageView.getScrollX();
        final int currY = imageView.getScrollY();
        int newX = scrollX + deltaX;
        int newY = scrollY + deltaY;
        final int left = -maxOverScrollX;
        final int right = maxOverScrollX + scrollRangeX;
        final int top = -maxOverScrollY;
        final int bottom = maxOverScrollY + scrollRangeY;

        boolean clampedX = false;
        if (newX > right) {
            newX = right;
            clampedX = true;
        } else if (newX < left) {
            newX = left;
            clampedX = true;
        }

        boolean clampedY = false;
        if (newY > bottom) {
            newY = bottom;
            clampedY = true;
        } else if (newY < top) {
            newY = top;
            clampedY = true;
        }


        // Negative targets are raised to 0, which covers a negative scroll range when the content
        // is smaller than the view.
        onOverScrolled(newX < 0 ? 0 : newX, newY < 0 ? 0 : newY, clampedX, clampedY);

        // Returns true when either axis moved by exactly the requested delta.
        return (imageView.getScrollX() - currX) == deltaX || (imageView.getScrollY() - currY) == deltaY;
    }

    private void onOverScrolled(int scrollX, int scrollY,
                                boolean clampedX, boolean clampedY) {
        imageView.scrollTo(scrollX, scrollY);
    }

    /**
     * 计算移动偏移量的地方
     */
    public void computeScroll() {
        // Called once per frame. It advances the scroller, applies only the change since the last
        // frame, and keeps requesting frames until the fling ends.
        if (mScroller.computeScrollOffset()) {
            final int oldX = imageView.getScrollX();//旧圆点x
            final int oldY = imageView.getScrollY();
            final int x = mScroller.getCurrX();
            final int y = mScroller.getCurrY();
            if (oldX != x || oldY != y) {
                final int range = imageView.getScrollRangeY();
                overScrollByCompat(x - oldX, y - oldY, oldX, oldY, imageView.getScrollRangeX(), range,
                        0, 0, false);
            }

            // Keep on drawing until the animation has finished.
            if (!mScroller.isFinished()) {
                notifyInvalidate();
            }
        }
    }


    /**
     * Keeps the focus point fixed on screen: the new scroll is (scroll + focus) * scale / preScale
     * - focus. For example, scroll 100, focus 400 and a zoom from 1 to 2 give a delta of 500.
     * preScale comes from the view, so the view must still report the old scale here.
     */
    public void setScale(float scale, int focusX, int focusY) {
        if (hasLoad()) {
            float preScale = imageView.getScale();

            int scrollX = imageView.getScrollX();
            int scrollY = imageView.getScrollY();
            overScrollByCompat((int) ((scrollX + focusX) * (scale / preScale - 1)), (int) ((scrollY + focusY) * (scale / preScale - 1)),
                    scrollX, scrollY, imageView.getScrollRangeX(), imageView.getScrollRangeY(), 0, 0, false);
            //触发图片块加载
            notifyInvalidate();
        }
    }


    /**
     * 当前的滑动比例
     *
     * @param scaleFactor 放大比例
     * @param focusX      图片中心 X
     * @param focusY      图片中心 Y
     * @return 是否处理
     */
    public boolean onScale(float scaleFactor, float focusX, float focusY) {

        if (hasLoad()) {
            float mScale = this.imageView.getScale();
            float scale = mScale * scaleFactor;
            //判断拉伸比例大小 scaleFactor表示变化的百分率,判断最大最小拉伸程度
            if (scale > this.imageView.getMaximumScale() || scale < this.imageView.getMinimumScale()) {
                return false;
            }
            setScale(scale, (int) focusX, (int) focusY);
            return true;
        }
        return false;
    }

    public void zoomRelationHandler(float scaleFactor, float focusX, float focusY) {
        // Same as onScale, with the result discarded.
        onScale(scaleFactor, focusX, focusY);
    }

    public float getSpecMaxScale(float defaultValue) {
        // The computed maxScale is used only when an image has loaded and the value is not below
        // the default.
        if (hasLoad() && !(maxScale < defaultValue)) {
            return maxScale;
        }
        return defaultValue;
    }

}
