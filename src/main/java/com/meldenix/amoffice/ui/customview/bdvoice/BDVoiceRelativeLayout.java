/*
 * Watches vertical drags over two list views and collapses or expands a separate result view by
 * animating its layout height. onInterceptTouchEvent records the press y on ACTION_DOWN and, on
 * each ACTION_MOVE, checks both lists through handlerInterceptMove. It never claims the gesture,
 * so the lists still scroll. Dragging up over a list with more than three rows shrinks the result
 * view from originHeight to 0 in 300 ms, and dragging down when it is at 0 grows it back in 500
 * ms. Call setChangeView once the result view is measured, and call setContentView before touches
 * arrive; resetView cancels both animations and restores the full height.
 */
package com.meldenix.amoffice.ui.customview.bdvoice;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.DensityUtils;

public class BDVoiceRelativeLayout extends RelativeLayout {

    //语音结果view  用于动画改变大小
    private LinearLayout mChangeView;
    //用于展示user数据的listview
    private ListView mUserView;
    //用于展示 bizview数据的listview
    private ListView mBizView;
    //拦截后的上一次 点得y值
    private int lastYIntercept;
    /**
     * Set when the collapse animation starts and cleared in its onAnimationEnd, so the many move
     * events during the 300 ms run start no second collapse.
     */
    private boolean isHideAnimiationRun;
    /**
     * The same guard for the expand animation, cleared when its 500 ms run ends.
     */
    private boolean isShowAnimiationRun;

    private ValueAnimator smallerAnimator;
    private ValueAnimator biggerAnimator;

    /**
     * Full height of the result view, read once in setChangeView. It is the expand target, the
     * height resetView restores, and the exact height a collapse needs before it starts.
     */
    private int originHeight;
    private final Context context;

    public BDVoiceRelativeLayout(Context context) {
        super(context);
        this.context = context;

    }

    public BDVoiceRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    }

    public BDVoiceRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }


    /**
     * 点是否在view内部
     */
    private boolean isInView(int x, int y, ListView view) {
        // Moves the touch y up by originHeight plus a fixed gap (90 dp on phones, 160 dp on
        // tablets) before comparing it with the list's position. For example, with originHeight
        // 300 px and the 90 dp gap converting to 270 px, a touch at y 800 is tested as 230.
        if (!AppUtils.isTablet(context)) {
            y = y - (originHeight + DensityUtils.dipToPx(getContext(), 90));
        } else {
            y = y - (originHeight + DensityUtils.dipToPx(getContext(), 160));
        }
        // The edges are excluded, so a point exactly on a border counts as outside.
        if (x > view.getX() && x < (view.getX() + view.getWidth()) && y > view.getY() && y < (view.getY() + view.getHeight())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only the press position is stored, so each move is compared with where the
                // finger went down, not with the previous move.
                lastYIntercept = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                handlerInterceptMove(ev, mUserView);
                handlerInterceptMove(ev, mBizView);
                break;
            default:
                break;
        }

        // Returning false leaves every event to the children; this layout only observes the
        // gesture.
        return false;
    }

    private void handlerInterceptMove(MotionEvent ev, ListView view) {
        // Lists with three or fewer items never start an animation.
        if (isInView((int) ev.getX(), (int) ev.getY(), view) && view.getAdapter().getCount() > 3) {
            // Holds the current y, which is compared directly with the stored press y.
            int deltaY = (int) ev.getY();

            //向上滑动 且 高度为原来的高度  说明要进行隐藏动画了 并且没有进入隐藏动画
            if (deltaY < lastYIntercept && mChangeView.getHeight() == originHeight && !isHideAnimiationRun) {
                isHideAnimiationRun = true;
                // Collapses from the current height, which the condition above makes equal to
                // originHeight, down to 0.
                smallerAnimator = ValueAnimator.ofInt(mChangeView.getHeight(), 0);
                smallerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int height = (Integer) animation.getAnimatedValue();
                        // Each frame writes the animated value into the layout params; the cast
                        // needs the result view to sit in a RelativeLayout.
                        RelativeLayout.LayoutParams lp = (LayoutParams) mChangeView.getLayoutParams();
                        lp.height = height;
                        mChangeView.setLayoutParams(lp);
                    }
                });

                smallerAnimator.addListener(new ValueAnimator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isHideAnimiationRun = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                smallerAnimator.setDuration(300);
                smallerAnimator.start();
            } else if (deltaY > lastYIntercept && mChangeView.getHeight() == 0 && !isShowAnimiationRun) {
                isShowAnimiationRun = true;
                biggerAnimator = ValueAnimator.ofInt(0, originHeight);
                biggerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int height = (Integer) animation.getAnimatedValue();
                        RelativeLayout.LayoutParams lp = (LayoutParams) mChangeView.getLayoutParams();
                        lp.height = height;
                        mChangeView.setLayoutParams(lp);
                    }
                });

                biggerAnimator.addListener(new ValueAnimator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isShowAnimiationRun = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                biggerAnimator.setDuration(500);
                biggerAnimator.start();
            }
        }
    }


    public void setChangeView(LinearLayout changeView) {
        mChangeView = changeView;

        // The measured height is 0 if this runs before the view is measured, and originHeight is
        // then 0 too.
        originHeight = mChangeView.getMeasuredHeight();
    }


    public void setContentView(ListView userView, ListView bizView) {
        mUserView = userView;
        mBizView = bizView;
    }

    /**
     * 重置 view高度
     */
    public void resetView() {
        // Cancelling first stops a running animation from overwriting the restored height on its
        // next frame; cancel also delivers onAnimationEnd, which clears the running flags, and the
        // cleared references make the next gesture build new animators.
        if (biggerAnimator != null) {
            biggerAnimator.cancel();
            biggerAnimator = null;
        }
        if (smallerAnimator != null) {
            smallerAnimator.cancel();
            smallerAnimator = null;
        }
        RelativeLayout.LayoutParams lp = (LayoutParams) mChangeView.getLayoutParams();
        lp.height = originHeight;
        mChangeView.setLayoutParams(lp);
    }


}
