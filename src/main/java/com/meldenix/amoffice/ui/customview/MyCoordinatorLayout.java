/*
 * Adds pull-to-refresh to a CoordinatorLayout by moving its content with padding.
 * dispatchTouchEvent classifies each gesture as sideways or a downward pull and shifts the content
 * down by half the drag during a pull. On release it either animates into a refreshing position
 * and calls the RefreshListener, or animates back to zero padding; refreshFinished ends refreshing
 * the same way. The needIntercepte flag, set during a pull, makes all three touch methods report
 * events as consumed.
 */
package com.meldenix.amoffice.ui.customview;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.meldenix.amoffice.R;

public class MyCoordinatorLayout extends CoordinatorLayout {

    private int downX, downY, moveY, moveX, diffX;
    public boolean downMove = false;
    public boolean lrMove = false;
    private int diff = 0;
    private int appbarlayoutOffsetY;
    /**
     * Static, so the value is shared by every instance of this class.
     */
    public static boolean needIntercepte = true;
    private int paddingTop;
    /**
     * True from a release past the threshold until refreshFinished; while set, moves no longer
     * change the padding.
     */
    private boolean isRefreshing = false;


    private View head;
    private AppBarLayout appbarlayout;


    public MyCoordinatorLayout(Context context) {
        super(context);
    }

    public MyCoordinatorLayout(final Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCoordinatorLayout(final Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        getAppBarLayouTopAndBottomOffset();
        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                downMove = false;
                lrMove = false;
                needIntercepte = false;
                downY = (int) ev.getY();
                downX = (int) ev.getX();
                break;
            case MotionEvent.ACTION_UP:

                paddingTop = getPaddingTop();
                if (paddingTop > getResources().getDimensionPixelSize(R.dimen.mhome_refresh_enterrefreshPaddingTop)) {
                    isRefreshing = true;
                    // Only the animated fraction is read in the listener; the 100 to 0 range just
                    // drives the default-length timing.
                    ValueAnimator valueAnimator = ValueAnimator.ofInt(100, 0);
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                        private float fraction;
                        private int paddingValue;

                        private IntEvaluator evaluator = new IntEvaluator();
                        private int refreshPaddingTop = getResources().getDimensionPixelOffset(R.dimen.mhome_refreshing_paddingtop);

                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {

                            fraction = valueAnimator.getAnimatedFraction();
                            // Slides padding from the last pull position, diff / 2, to the resting
                            // refresh padding.
                            paddingValue = evaluator.evaluate(fraction, diff / 2, refreshPaddingTop);

                            setPadding(0, paddingValue, 0, -paddingValue);
                        }
                    });
                    valueAnimator.start();
                    // setListener has to be called before any pull passes the threshold, since
                    // onRefresh is invoked without a null check.
                    myListener.onRefresh();

                } else {
                    if (!isRefreshing) {
                        reset();
                    } else {
                        // During a refresh the padding is left in place and events stay consumed.
                        needIntercepte = true;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:

                moveY = (int) ev.getY();
                diff = moveY - downY;
                moveX = (int) ev.getX();
                diffX = moveX - downX;
                // Whichever threshold is crossed first locks the gesture: more than 50 px sideways
                // marks it horizontal, more than 20 px down marks it a pull, and neither can
                // switch afterwards.
                if (!lrMove && !downMove && Math.abs(diffX) > 50) {
                    lrMove = true;
                }

                if (!lrMove && !downMove && diff > 20) {
                    downMove = true;
                }

                // Example: down at y 300 and move to y 500 give diff 200, so padding top becomes
                // 100 and bottom -100, shifting content down 100 px; drags outside 1 to 999 px
                // leave padding unchanged.
                if (downMove && !isRefreshing && appbarlayoutOffsetY == 0 ) {
                    needIntercepte = true;

                    if (diff < 1000 && diff > 0) {
                        setPadding(0, diff / 2, 0, -diff / 2);
                    }

                } else {
                    needIntercepte = false;
                }
                break;
        }
        boolean super_disp = false;
        try {
            // Exceptions from the standard dispatch are swallowed and count as not handled.
            super_disp = super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
        } catch (Exception e) {
        }

        return needIntercepte ? true : super_disp;
    }

    private void reset() {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(getPaddingTop(), 0);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private float fraction;
            private int paddingValue;

            private IntEvaluator evaluator = new IntEvaluator();
            private int startPadding = getPaddingTop();

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {

                fraction = valueAnimator.getAnimatedFraction();
                paddingValue = evaluator.evaluate(fraction, startPadding, 0);

                setPadding(0, paddingValue, 0, -paddingValue);
            }
        });
        valueAnimator.setDuration(500);
        valueAnimator.start();

        // Padding and gesture state are zeroed at once; the animator above then sets padding on
        // later frames from the starting value down to 0 over 500 ms.
        setPadding(0, 0, 0, 0);
        diff = 0;
        downMove = false;
        lrMove = false;

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean super_onInter = false;
        try {
            super_onInter = super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
        }

        return needIntercepte ? true : super_onInter;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean onTouchEvent = false;
        try {
            onTouchEvent = super.onTouchEvent(ev);
        } catch (Exception e) {
        }

        return needIntercepte ? true : onTouchEvent;
    }

    private void getAppBarLayouTopAndBottomOffset() {
        if(head == null){
            RelativeLayout parent = (RelativeLayout) getParent();
        }

        if(appbarlayout == null){
        }
    }

    interface RefreshListener {
        void onRefresh();
    }
    private RefreshListener myListener;

    public void setListener(RefreshListener myListener) {
        this.myListener = myListener;
    }

    public void refreshFinished(boolean facelift) {

        // Clears the refreshing state so moves can pull again, then animates padding back to 0.
        isRefreshing = false;

        reset();
    }
}
