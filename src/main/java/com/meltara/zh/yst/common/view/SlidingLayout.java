/*
 * Wraps an activity's content so that a drag starting in a narrow edge band moves the content with
 * the finger, and on release either animates it back or slides it off and finishes the activity.
 * bindActivity must run first to move the window's first decor child inside this layout. Touch
 * events reach processTouch from both onInterceptTouchEvent and onTouchEvent, which share mBStay,
 * mLastMotion and mWidth. Each release starts a Scroller animation that computeScroll advances
 * frame by frame.
 */
package com.meltara.zh.yst.common.view;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.meltara.zh.sdk.baselib.log.ErrLevel;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.android.DeviceUtil;
import com.meltara.zh.sdk.baselib.utils.android.DipPixUtil;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.BaseActivity;

/**
 * 侧滑布局，可滑动退出Activity。<br>
 * 支持横向（LEFT）和竖向（TOP）侧滑。
 * <p>
 * 使用说明：<br>
 * 1、调用 bindActivity(activity) 将本布局插入 Activity 窗口的 DecorView；<br>
 * 2、通过 setSlidingMode(SlidingMode) 设置侧滑模式。
 */
public class SlidingLayout extends FrameLayout {

    /**
     * Activity 侧滑模式：
     * LEFT：横向侧滑，向右滑动关闭页面；
     * TOP：竖向侧滑，向下滑动关闭页面；
     * NONE：不启用侧滑。
     */
    public enum SlidingMode {
        NONE, LEFT, TOP
    }

    /**
     * Activity whose window background is changed and whose slidingFinish is called after a close.
     */
    private BaseActivity mActivity;

    /**
     * Runs both release animations; computeScroll reads its current position.
     */
    private Scroller mScroller;

    private SlidingMode mSlidingMode = SlidingMode.LEFT;

    /**
     * Length of the drag axis, taken on ACTION_DOWN: the width in LEFT mode, the height in TOP
     * mode; scrollClose uses it to push the content fully off screen.
     */
    private int mWidth = -1;

    /**
     * Last coordinate along the drag axis; each move's delta is measured from it.
     */
    private int mLastMotion;

    /**
     * These defaults are replaced in initView by 15dp and 80dp in pixels.
     */
    private int mSlidingEdgeX = 45;
    private int mSlidingEdgeY = 240;

    /**
     * True while the current gesture is claimed for sliding; set on a down inside the band,
     * cleared on up or cancel.
     */
    private boolean mBStay = false;

    /**
     * Shifts the TOP-mode start band further from the edge.
     */
    private int edgeOffset = 0;

    public SlidingLayout(BaseActivity context) {
        this(context, null);
    }

    public SlidingLayout(BaseActivity context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingLayout(BaseActivity context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(BaseActivity activity) {
        // Width of the start band in LEFT mode; TOP mode triples it.
        mSlidingEdgeX = DipPixUtil.dip2px(activity, 15);
        // 顶部 80dp 以内不触发侧滑
        mSlidingEdgeY = DipPixUtil.dip2px(activity, 80);
        this.mActivity = activity;
        mScroller = new Scroller(mActivity);
        recoverBackground(300);
    }

    /**
     * 绑定 Activity
     */
    public void bindActivity(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        // Transparent so the area uncovered by sliding the content away does not show an opaque
        // background.
        activity.getWindow().setBackgroundDrawableResource(R.color.transparent);
        // With no decor child, nothing is moved and this layout stays outside the window.
        if (null != decorChild) {
            try {
                // The child must leave the decor before it is added here, because a view can have
                // only one parent.
                decor.removeView(decorChild);
                addView(decorChild);
                decor.addView(this);
            } catch (Exception e) {
                e.printStackTrace();
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_WIDGET_SUBTYPE_VIEW).content("分屏异常").stack(e).level(ErrLevel.ERROR));
            }
        }
    }

    /**
     * 设置侧滑模式
     *
     * @param mode 侧滑模式 SlidingMode
     */
    public void setSlidingMode(SlidingMode mode) {
        mSlidingMode = mode;
    }

    /**
     * 设置滑动起始偏移量
     *
     * @param offset 偏移量
     */
    public void setEdgeOffset(int offset) {
        edgeOffset = offset;
    }

    /**
     * Activity 是否尚未转换为半透明
     */
    private boolean notTranslucent = true;

    /**
     * The flag makes the translucent conversion happen at most once per layout.
     */
    private void setTranslucent() {
        if (notTranslucent) {
            notTranslucent = false;
            SlideUtils.convertActivityToTranslucent(mActivity);
        }
    }

    private boolean processTouch(MotionEvent ev) {
        boolean intercept = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int x = (int) ev.getX();
                int y = (int) ev.getY();
                mWidth = getWidth();
                int margin = mSlidingEdgeX;
                int min = 0;
                // TOP mode swaps the axes so the code below treats x as the drag axis; e.g. edge
                // 45 px and offset 0 give a band from 0 to 135 px from the top.
                if (mSlidingMode == SlidingMode.TOP) {
                    x = (int) ev.getY();
                    y = (int) ev.getX();
                    mWidth = getHeight();
                    margin = mSlidingEdgeX * 3 + edgeOffset;
                    min = Math.max(edgeOffset - mSlidingEdgeX, 0);
                }

                mLastMotion = x;

                // A down at exactly min or margin does not start a slide.
                if (mLastMotion > min && mLastMotion < margin && y > mSlidingEdgeY) {
                    mBStay = true;
                }

                if (mBStay) {
                    intercept = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                int top = getScrollX();

                if (mSlidingMode == SlidingMode.TOP) {
                    top = getScrollY();
                }

                // Scroll is negative while content is dragged right or down. On release it closes
                // once dragged at least a third of the width (the height in TOP mode), e.g. width
                // 1080 closes at 360 px or more, otherwise it springs back.
                if (-top < (mSlidingMode == SlidingMode.TOP ? getHeight() : getWidth()) / 3) {
                    scrollBack();
                } else {
                    scrollClose();
                }
                if (mBStay) {
                    mBStay = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mBStay) {
                    x = (int) ev.getX();
                    int left = getScrollX();

                    if (mSlidingMode == SlidingMode.TOP) {
                        x = (int) ev.getY();
                        left = getScrollY();
                    }

                    // A finger moving away from the edge gives a negative delta; e.g. last 100,
                    // now 130 gives -30, and scrollBy(-30) shifts the content 30 px right.
                    int deltaX = mLastMotion - x;
                    mLastMotion = x;

                    // Clamps at rest, so the content never scrolls past its normal position toward
                    // the edge.
                    if (left + deltaX >= 0) {
                        scrollTo(0, 0);
                    } else if (x > 0) {
                        setTranslucent();
                        if (mSlidingMode != SlidingMode.TOP)
                            scrollBy(deltaX, 0);
                        else
                            scrollBy(0, deltaX);
                    }

                    // Moves are consumed while the gesture is claimed, even when clamped at zero.
                    intercept = true;
                }
                break;
        }
        return intercept;

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes the rest of the gesture away from the child views.
        return (mSlidingMode != SlidingMode.NONE && processTouch(ev)) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mSlidingMode != SlidingMode.NONE) {
            processTouch(ev);
            // Returning true keeps the remaining events of a claimed gesture coming here.
            if (mBStay) {
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 在华为设备（SDK 22 以上）上延迟将窗口背景恢复为透明
     *
     * @param delay 延迟毫秒数
     */
    private void recoverBackground(long delay) {
        // Runs only on API 23 and up and only if the manufacturer string contains lowercase
        // "huawei".
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && DeviceUtil.getManufacturer().contains("huawei")) {
            postDelayed(() ->
                            mActivity.getWindow().setBackgroundDrawableResource(R.color.transparent),
                    delay);
        }
    }

    /**
     * 回弹
     */
    private void scrollBack() {
        int startX = 0, startY = 0;
        int dx = 0, dy = 0;

        if (mSlidingMode != SlidingMode.TOP) {
            startX = getScrollX();
            // Animates from the current scroll back to zero over 300 ms.
            dx = -getScrollX();
        } else {
            startY = getScrollY();
            dy = -getScrollY();
        }

        mScroller.startScroll(startX, startY, dx, dy, 300);
        invalidate();
        recoverBackground(100);
    }

    /**
     * 关闭 Activity
     */
    private void scrollClose() {
        int startX = 0, startY = 0;
        int dx = 0, dy = 0;

        if (mSlidingMode != SlidingMode.TOP) {
            startX = getScrollX();
            // E.g. scroll -400 and width 1080 give dx -680, ending at -1080 with the content fully
            // off screen.
            dx = -getScrollX() - mWidth;
        } else {
            startY = getScrollY();
            dy = -getScrollY() - mWidth;
        }

        mScroller.startScroll(startX, startY, dx, dy, 300);
        // The 300 ms delay matches the animation length, so the activity finishes after the slide
        // ends.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mActivity.slidingFinish();
            }
        }, 300);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Returns true while the animation runs; postInvalidate asks for another frame so
        // computeScroll runs again.
        if (mScroller.computeScrollOffset()) {
            if (mSlidingMode != SlidingMode.TOP) {
                scrollTo(mScroller.getCurrX(), 0);
            } else {
                scrollTo(0, mScroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }
}
