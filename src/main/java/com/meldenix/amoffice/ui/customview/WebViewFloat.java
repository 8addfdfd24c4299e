/*
 * A RelativeLayout that slides in from the right edge and has three states in floatState: hidden
 * (0), a strip as wide as the first child (1), and fully shown (2). Six TranslateAnimations move
 * it between these states. They are built from measured widths in onMeasure, and each end listener
 * sets padding that holds the content where its animation stopped. updateFloatView picks the
 * transition from the count, the current state, autoshow and fromZH. Touch handling lets a tap on
 * the strip expand the view and a rightward horizontal swipe collapse it to the strip.
 */
package com.meldenix.amoffice.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class WebViewFloat extends RelativeLayout {

    /**
     * Set when this view handles the current gesture itself. While it is true, dispatch,
     * interception and onTouchEvent all return true. It is reset on each ACTION_DOWN.
     */
    private boolean intercept;
    /**
     * Raw screen position of ACTION_DOWN, compared against the ACTION_MOVE positions to detect a
     * swipe.
     */
    private int startX;
    private int startY;
    private int moveX;
    private int moveY;
    /**
     * Refreshed on each measure pass and on each ACTION_DOWN.
     */
    private int measuredWidth;
    /**
     * Width of the first child, which is also the width of the strip left visible in state 1.
     */
    private int measuredWidthChildAt0;
    /**
     * Makes a swipe collapse the view at most once per gesture.
     */
    private boolean btsHasExcute;

    // 0:关闭状态
    // 1:从最右侧滑动至最左侧,即最多显示一个Item
    // 2：滑动结束，以浮动窗口的形式显示
    private int floatState = 0;

    private TranslateAnimation animationShowOTB;// 一开始就以浮动窗口形式出现动画
    private TranslateAnimation animationShowOTS;// 最多显示一个Item
    private TranslateAnimation animationShowSTB;// 从最多显示一个Item变成浮动窗口形式出现动画
    private TranslateAnimation animationDismissBTS;// 从浮动窗口形式隐藏到最多显示一个Item动画
    private TranslateAnimation animationDismissBTO;// 从浮动窗口第一次点叉隐藏动画
    private TranslateAnimation animationDismissSTO;// 点从浮动窗口转成最多只有一项，然后再点，隐藏
    /**
     * When true, a non-zero count expands to state 2. When false, it stops at the strip. OTB, BTS
     * and setFromZH clear it; STB sets it.
     */
    private boolean autoshow = true;
    /**
     * One-shot flag that updateFloatView consumes. In state 2 with a non-zero count it collapses
     * the view to the strip, and in state 0 it is simply cleared.
     */
    private boolean fromZH = false;

    public WebViewFloat(Context context) {
        super(context);
    }

    public WebViewFloat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebViewFloat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Widths are read on every call, but each animation is created only once, so its distances
     * come from the first measure. End listeners read the fields when they run.
     */
    private void initShowAndCloseAnimation() {
        measuredWidth = getMeasuredWidth();
        // Requires the first child to be a TextView.
        measuredWidthChildAt0 = ((TextView) getChildAt(0)).getMeasuredWidth();
        if (animationShowOTB == null) {
            // Slides from one full width off to the right to the layout position.
            animationShowOTB = new TranslateAnimation(measuredWidth, 0, 0, 0);
            animationShowOTB.setDuration(250);
            animationShowOTB.setAnimationListener(new TranslateAnimation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Clearing the animation returns the content to its layout position. The
                    // padding that follows keeps it where the animation ended, and zero padding
                    // means fully shown.
                    clearAnimation();
                    setVisibility(View.VISIBLE);
                    setClickable(false);
                    setPadding(0, 0, 0, 0);
                }
            });
        }

        if (animationShowOTS == null) {
            // For example, a width of 400 with a 60 px child slides from 400 to 340, leaving the
            // 60 px child visible at the right.
            animationShowOTS = new TranslateAnimation(measuredWidth, measuredWidth - measuredWidthChildAt0, 0, 0);
            animationShowOTS.setDuration(250);
            animationShowOTS.setAnimationListener(new TranslateAnimation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    clearAnimation();
                    setVisibility(View.VISIBLE);
                    setClickable(false);
                    // A left padding of 340 with a right padding of -340 shifts the content right
                    // without narrowing it, so only the strip stays visible.
                    setPadding(measuredWidth - measuredWidthChildAt0, 0, -(measuredWidth - measuredWidthChildAt0), 0);
                }
            });
        }

        if (animationShowSTB == null) {
            animationShowSTB = new TranslateAnimation(measuredWidth - measuredWidthChildAt0, 0, 0, 0);
            animationShowSTB.setDuration(250);
            animationShowSTB.setAnimationListener(new TranslateAnimation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    clearAnimation();
                    setVisibility(View.VISIBLE);
                    setClickable(false);
                    setPadding(0, 0, 0, 0);
                }
            });
        }

        if (animationDismissBTS == null) {
            animationDismissBTS = new TranslateAnimation(0, measuredWidth - measuredWidthChildAt0, 0, 0);
            // Dismiss animations run for 150 ms, while show animations run for 250 ms.
            animationDismissBTS.setDuration(150);
            animationDismissBTS.setAnimationListener(new TranslateAnimation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    clearAnimation();
                    setVisibility(View.VISIBLE);
                    setClickable(false);
                    setPadding(measuredWidth - measuredWidthChildAt0, 0, -(measuredWidth - measuredWidthChildAt0), 0);
                }
            });
        }

        if (animationDismissBTO == null) {
            animationDismissBTO = new TranslateAnimation(0, measuredWidth, 0, 0);
            animationDismissBTO.setDuration(150);
            animationDismissBTO.setAnimationListener(new TranslateAnimation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    clearAnimation();
                    // GONE together with full-width padding keeps the view fully off-screen.
                    setVisibility(View.GONE);
                    setClickable(false);
                    setPadding(measuredWidth, 0, -measuredWidth, 0);
                }
            });
        }

        if (animationDismissSTO == null) {
            animationDismissSTO = new TranslateAnimation(measuredWidth - measuredWidthChildAt0, measuredWidth, 0, 0);
            animationDismissSTO.setDuration(150);
            animationDismissSTO.setAnimationListener(new TranslateAnimation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    clearAnimation();
                    setVisibility(View.GONE);
                    setClickable(false);
                    setPadding(measuredWidth, 0, -measuredWidth, 0);
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after super so that getMeasuredWidth is valid.
        initShowAndCloseAnimation();
    }

    /**
     * Set when a tap on the strip has expanded the view, so later moves in that gesture cannot
     * collapse it. Cleared on ACTION_UP.
     */
    private boolean ignoreMoveEvent = false;

    /**
     * Result: true that stop
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                intercept = false;
                btsHasExcute = false;
                measuredWidth = getMeasuredWidth();
                measuredWidthChildAt0 = getChildAt(0).getMeasuredWidth();
                startX = (int) ev.getRawX();
                startY = (int) ev.getRawY();
                // getX is relative to this view. With a width of 400 and a 60 px child, a tap at x
                // > 340 in state 1 expands the view.
                if (floatState == 1 && ev.getX() > measuredWidth - measuredWidthChildAt0) {
                    intercept = true;
                    startShowAnimationSTB();
                    ignoreMoveEvent = true;
                }

                break;
            case MotionEvent.ACTION_MOVE:
                if (!ignoreMoveEvent && !btsHasExcute) {
                    moveX = (int) ev.getRawX();
                    moveY = (int) ev.getRawY();
                    // Only a rightward move counts. For example, a start at 100 and a move to 125
                    // with a vertical change of 5 triggers the collapse.
                    if (moveX - startX > 20 && (Math.abs(moveY - startY) < 10)) {
                        intercept = true;
                        startDismissAnimationBTS();
                        btsHasExcute = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                ignoreMoveEvent = false;
                break;
        }
        // super always runs, so children still see the event. Only the returned result is forced
        // to true.
        boolean dispatchTouchEvent = super.dispatchTouchEvent(ev);
        return intercept ? true : dispatchTouchEvent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean onInterceptTouchEvent = super.onInterceptTouchEvent(ev);
        // Returning true takes the rest of the gesture away from the children, which the framework
        // then sends ACTION_CANCEL.
        return intercept ? true : onInterceptTouchEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean onTouchEvent = super.onTouchEvent(event);
        return intercept ? true : onTouchEvent;
    }

    public void startShowAnimaitionOTB() {
        // Padding is reset first so that the translation starts from the layout position. This
        // method needs at least two children.
        setPadding(0, 0, 0, 0);
        setClickable(true);
        getChildAt(0).setClickable(true);
        getChildAt(1).setClickable(true);
        autoshow = false;
        floatState = 2;
        setVisibility(View.VISIBLE);
        startAnimation(animationShowOTB);
    }

    /**
     * Shows only the strip. Unlike OTB, it leaves autoshow unchanged.
     */
    public void startShowAnimationOTS() {
        setPadding(0, 0, 0, 0);
        setClickable(false);
        getChildAt(0).setClickable(false);
        getChildAt(1).setClickable(false);
        floatState = 1;
        setVisibility(View.VISIBLE);
        startAnimation(animationShowOTS);
    }

    /**
     * Does not change visibility. In this class it is called only from state 1, where the view is
     * already visible.
     */
    public void startShowAnimationSTB() {
        setPadding(0, 0, 0, 0);
        setClickable(true);
        getChildAt(0).setClickable(true);
        getChildAt(1).setClickable(true);
        autoshow = true;
        floatState = 2;
        startAnimation(animationShowSTB);
    }

    /**
     * Also clears autoshow, so a later non-zero count keeps the view at the strip.
     */
    public void startDismissAnimationBTS() {
        setPadding(0, 0, 0, 0);
        setClickable(false);
        getChildAt(0).setClickable(false);
        getChildAt(1).setClickable(false);
        autoshow = false;
        floatState = 1;
        startAnimation(animationDismissBTS);
    }

    /**
     * Visibility becomes GONE only when the animation ends.
     */
    public void startDismissAnimationBTO() {
        setPadding(0, 0, 0, 0);
        setClickable(false);
        getChildAt(0).setClickable(false);
        getChildAt(1).setClickable(false);
        floatState = 0;
        startAnimation(animationDismissBTO);
    }

    public void startDismissAnimationSTO() {
        setPadding(0, 0, 0, 0);
        setClickable(false);
        getChildAt(0).setClickable(false);
        getChildAt(1).setClickable(false);
        floatState = 0;
        startAnimation(animationDismissSTO);
    }

    /**
     * A count of 0 hides the view from either shown state. For a non-zero count, state 0 goes to
     * the strip when forceSlide is set or autoshow is false, and otherwise to full. State 1
     * expands only if forceSlide is false and autoshow is true. State 2 collapses only when fromZH
     * is set. For example, in state 0 with autoshow true, a call with 5 and forceSlide true slides
     * to the strip. A later call with 7 and no force then expands it.
     */
    public void updateFloatView(long number, boolean forceSlide) {
        updateNumber(number);
        if (number == 0) {
            if (floatState == 1) {
                startDismissAnimationSTO();
            } else if (floatState == 2) {
                startDismissAnimationBTO();
            }else if(floatState==0){
                if(fromZH){
                    fromZH = false;
                }
            }
        } else {
            if (floatState == 0) {
                if(forceSlide){
                    startShowAnimationOTS();
                }else{
                    if (autoshow) {
                        startShowAnimaitionOTB();
                    } else {
                        startShowAnimationOTS();
                    }
                }
                if(fromZH){
                    fromZH = false;
                }
            } else if (floatState == 1) {
                if(!forceSlide){
                    if (autoshow) {
                        startShowAnimationSTB();
                    }
                }
            }else if(floatState==2){
                if(fromZH){
                    startDismissAnimationBTS();
                    fromZH = false;
                }
            }
        }
    }

    /**
     * Same as calling with forceSlide false.
     */
    public void updateFloatView(long number) {
        updateFloatView(number, false);
    }

    private void updateNumber(long number) {
        // For example, 150 shows "99+" and 42 shows "42". The null checks let this run before any
        // child is added.
        if (number > 99) {
            if (getChildAt(0) != null) {
                ((TextView) getChildAt(0)).setText("99+");
            }
        } else {
            if (getChildAt(0) != null) {
                ((TextView) getChildAt(0)).setText(number + "");
            }
        }
    }

    public void setFromZH(boolean fromZH) {
        this.fromZH = fromZH;
        // Also clears autoshow, so the next non-zero count in state 0 slides only to the strip.
        this.autoshow = false;
    }
}
