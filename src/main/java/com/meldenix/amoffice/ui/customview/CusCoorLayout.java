/*
 * Adds pull-to-refresh and header fading to a CoordinatorLayout that sits inside a RelativeLayout
 * holding a header, a loading icon and a hint text. Every touch event first passes through
 * dispatchTouchEvent, which rebinds those sibling views and sorts the gesture into horizontal or
 * downward. While the app bar is fully expanded, a downward drag becomes top padding with a
 * matching negative bottom padding, and needIntercept decides whether the event reaches normal
 * CoordinatorLayout handling at all. A release past a threshold settles the padding, spins an icon
 * and calls onRefresh, until homeReFreshFinish closes the header through reset. An offset listener
 * on the app bar fades header colours, icons and shadow by how far the bar has collapsed or the
 * pull has gone.
 */
package com.meldenix.amoffice.ui.customview;

import android.animation.Animator;
import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amofficebase.model.bean.CacheDataBean;

import app.util2.SessionHelper;

/**
 * 描述：
 * 用全局变量needIntercept来控制是否由coordinatorlayout自己处理动作事件
 */
public class CusCoorLayout extends CoordinatorLayout {
    private CollapsingToolbarLayout collapsing_toolbar_layout;
    private int headMeasuredHeight;
    private AppBarLayout appbarlayout;
    private View head;
    private View fakeStatusBar;
    private ImageView iv_scan_blue;
    private ImageView iv_snapshot_blue;
    private ImageView iv_iptel_black;
    private ImageView notification_blue;
    private TextView app_title;
    private int appBarHeight;
    private int dp10;
    private int downX;
    private int downY;
    private int moveX;
    private int moveY;
    private int diffX;
    private int paddingTop;
    /**
     * When true, dispatchTouchEvent returns true without passing the event to CoordinatorLayout,
     * so neither children nor scrolling behaviors see it; it is cleared on every DOWN, UP and
     * CANCEL.
     */
    public boolean needIntercept = true;
    /**
     * downMove and lrMove fix the gesture direction; once one is set the other cannot be set until
     * the next DOWN or reset.
     */
    public boolean downMove = false;
    public boolean lrMove = false;
    /**
     * Set when a release passes the threshold and cleared only by reset; while set, downward drags
     * are swallowed and UP or CANCEL leave the padding in place.
     */
    private boolean isRefreshing = false;
    /**
     * Set during a downward pull and cleared when a padding animation ends, through resetListener.
     */
    private boolean isPullingDown = false;
    private ImageView refresh_loading;
    private TextView refresh_hint;

    public boolean isPullingDown() {
        return isPullingDown;
    }

    public CusCoorLayout(Context context) {
        super(context);
    }

    public CusCoorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CusCoorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The listener must be set before a pull is released past the threshold, because the release
     * calls onRefresh on it without a null check.
     */
    public void setLLayoutListener(LayoutListener l) {
        layoutListener = l;
    }

    private LayoutListener layoutListener;

    public interface LayoutListener {
        void onRefresh();
    }

    private CacheDataBean.UserDataBean currentUser;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = true;
        // Runs on every event so sibling views, measured heights and the offset listener are
        // current before the gesture logic reads them; the parent must be a RelativeLayout holding
        // those views.
        getAppBarLayouTopAndBottomOffset();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downMove = false;
                lrMove = false;
                // The gesture starts un-intercepted so the DOWN reaches children as usual.
                needIntercept = false;
                downY = (int) ev.getY();
                downX = (int) ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                paddingTop = getPaddingTop();
                // 下拉刷新完成的阈值范围
                if (paddingTop > headMeasuredHeight + getResources().getDimensionPixelSize(R.dimen.mhome_refreshing_paddingtop)) {
                    // The header stays open at exactly the threshold height: padding animates from
                    // the released value to endPadding, e.g. a 150 px head and a 60 px extra,
                    // released at 260, settles at 210.
                    isRefreshing = true;
                    refresh_hint.setText("更新中...");
                    // The 100 to 0 values are unused; only the animated fraction drives the
                    // padding.
                    ValueAnimator valueAnimator = ValueAnimator.ofInt(100, 0);
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        private IntEvaluator evaluator = new IntEvaluator();
                        private float fraction;
                        private int currentPadding;
                        private int endPadding = headMeasuredHeight + getResources().getDimensionPixelOffset(R.dimen.mhome_refreshing_paddingtop);

                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            fraction = animation.getAnimatedFraction();
                            // paddingTop is the outer field, read on each frame, so the start
                            // point is whatever that field holds at that moment.
                            currentPadding = evaluator.evaluate(fraction, paddingTop, endPadding);
                            // The negative bottom padding equal to the top padding shifts the
                            // content down without shrinking it.
                            setPadding(0, currentPadding, 0, -currentPadding);
                        }
                    });
                    valueAnimator.addListener(resetListener);
                    valueAnimator.start();
                    Animation rotateAnimation = new RotateAnimation(0.0f, 360.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation.setDuration(1000);
                    rotateAnimation.setInterpolator(new LinearInterpolator());//匀速
                    rotateAnimation.setRepeatCount(Animation.INFINITE);//无限循环
                    rotateAnimation.setRepeatMode(Animation.RESTART);
                    // The rotation keeps running until homeReFreshFinish clears it.
                    refresh_loading.setAnimation(rotateAnimation);
                    rotateAnimation.start();

                    layoutListener.onRefresh();
                } else {
                    // During a refresh a short release leaves the settled padding alone.
                    if (!isRefreshing) {
                        reset();
                    }
                }
                // UP always reaches super so children receive the end of the gesture; after an
                // intercepted pull it goes as CANCEL, since children missed the moves.
                if (needIntercept) {
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                needIntercept = false;
                break;
            case MotionEvent.ACTION_MOVE:
                moveY = (int) ev.getY();
                diff = moveY - downY;
                moveX = (int) ev.getX();
                diffX = moveX - downX;

                // Horizontal is checked first, so a move crossing both thresholds at once (over 50
                // px sideways and 20 px down) counts as horizontal and is never treated as a pull.
                if (!lrMove && !downMove && Math.abs(diffX) > 50) {
                    lrMove = true;
                }
                if (!lrMove && !downMove && diff > 20) {
                    downMove = true;
                }

                if (downMove) {
                    // A pull only applies with the app bar fully expanded, which onOffsetChanged
                    // reports as offset 0.
                    if (appbarlayoutOffsetY == 0) {
                        if (diff >= 0) {
                            if (isRefreshing) {
                                // While refreshing, downward drags are consumed here so nothing
                                // below sees them.
                                needIntercept = true;
                            } else {
                                isPullingDown = true;
                                needIntercept = true;
                                // The pull follows two thirds of the finger distance: a 90 px drag
                                // gives 60 px of padding.
                                setPadding(0, diff * 2 / 3, 0, -diff * 2 / 3);
                                paddingTop = getPaddingTop();
                                // The hint switches to the release prompt once padding passes the
                                // same threshold used on UP.
                                if (paddingTop > headMeasuredHeight + getResources().getDimensionPixelSize(R.dimen.mhome_refreshing_paddingtop)) {
                                    refresh_hint.setText("松开更新");
                                } else {
                                    refresh_hint.setText("下拉更新");
                                }
                            }
                        } else {
                            // Dragging back above the start point hands the gesture back and
                            // removes the padding at once, without animation.
                            needIntercept = false;
                            setPadding(0, 0, 0, 0);
                        }
                    } else {
                        // While the bar is not fully expanded the gesture goes to the normal
                        // scroll handling.
                        needIntercept = false;
                        if (diff >= 0) {
                            // Moving the start point along with downward motion means that once
                            // the bar reaches full expansion the pull begins from zero instead of
                            // jumping by the distance already scrolled.
                            downY = (int) ev.getY();
                            downX = (int) ev.getX();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture drops any partial pull, but not the padding of a running
                // refresh.
                if (!isRefreshing) {
                    reset();
                }
                needIntercept = false;
                break;
            default:
                break;
        }
        // Only un-intercepted events reach CoordinatorLayout; an exception thrown there is
        // swallowed and the event is reported as not handled.
        if (!needIntercept) {
            result = false;
            try {
                result = super.dispatchTouchEvent(ev);
            } catch (IllegalArgumentException iae) {
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * Vertical distance from the down point in the current move, in pixels; positive means
     * downward.
     */
    private int diff = 0;

    /**
     * Shared by both padding animations so isPullingDown is cleared when the header finishes
     * moving, whether settling or closing.
     */
    private Animator.AnimatorListener resetListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            isPullingDown = false;
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * Animates the padding back to 0 and clears refresh and direction state so the next gesture
     * starts fresh.
     */
    private void reset() {
        isRefreshing = false;
        ValueAnimator valueAnimator = ValueAnimator.ofInt(100, 0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private IntEvaluator evaluator = new IntEvaluator();
            private float fraction;
            private int currentPadding;
            // Captured while the listener is built, before the padding is zeroed below, so the
            // animation starts from the padding the header had.
            private int startPadding = getPaddingTop();

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = animation.getAnimatedFraction();
                currentPadding = evaluator.evaluate(fraction, startPadding, 0);
                setPadding(0, currentPadding, 0, -currentPadding);
            }
        });
        valueAnimator.addListener(resetListener);
        valueAnimator.start();
        setPadding(0, 0, 0, 0);// reset paddingTop
        diff = 0;
        downMove = false;
        lrMove = false;
    }

    /**
     * Stops the spinner, shows a success or failure hint, then closes the header one second later;
     * it does nothing until the sibling views have been bound by a touch or a public setup method,
     * and the no-argument Handler needs a Looper on the calling thread.
     */
    public void homeReFreshFinish(boolean result) {
        if (refresh_loading != null) {
            refresh_loading.clearAnimation();
            if (result) {
                refresh_hint.setText("更新成功");
            } else {
                refresh_hint.setText("更新失败");
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    reset();
                }
            }, 1000L);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        // An intercepted pull is claimed here; otherwise CoordinatorLayout decides, and an
        // exception from it counts as not intercepted.
        if (needIntercept) {
            result = true;
        } else {
            try {
                result = super.onInterceptTouchEvent(ev);
            } catch (Exception e) {
            }
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;
        // Same rule as interception: an intercepted pull is consumed here without scrolling
        // behaviors seeing it.
        if (needIntercept) {
            result = true;
        } else {
            try {
                result = super.onTouchEvent(ev);
            } catch (Exception e) {
            }
        }
        return result;
    }

    public void updateIptelEntrance() {
        getAppBarLayouTopAndBottomOffset();
        // Reads the user afresh here and caches it, so getAppBarLayouTopAndBottomOffset applies
        // the same user.
        CacheDataBean.UserDataBean user = SessionHelper.getCurrentUser();
        currentUser = user;

        // The entrance icon shows only when both the uid and the password are non-empty.
        if (!TextUtils.isEmpty(user.getIpTelUid()) && !TextUtils.isEmpty(user.getIpTelPwd())) {
            iv_iptel_black.setVisibility(VISIBLE);
        } else {
            iv_iptel_black.setVisibility(GONE);
        }
    }

    private void getAppBarLayouTopAndBottomOffset() {
        // Lookups run on every call, so views replaced in the parent are picked up; head must be a
        // ViewGroup whose first child is the fake status bar.
        RelativeLayout rl = (RelativeLayout) getParent();
        head = rl.findViewById(R.id.head);
        fakeStatusBar = ((ViewGroup) head).getChildAt(0);
        refresh_loading = (ImageView) rl.findViewById(R.id.refresh_loading);
        refresh_hint = (TextView) rl.findViewById(R.id.refresh_hint);
        app_title = (TextView) rl.findViewById(R.id.app_title);
        shadow_up = rl.findViewById(R.id.shadow_up);
        // Measured sizes are 0 until the first measure pass and are read again on every call, so
        // later layouts update them.
        headMeasuredHeight = head.getMeasuredHeight();
        dp10 = getResources().getDimensionPixelSize(R.dimen.dp10);
        iv_scan_blue = (ImageView) head.findViewById(R.id.iv_scan_blue);
        iv_snapshot_blue = (ImageView) head.findViewById(R.id.iv_snapshot_blue);
        iv_iptel_black = (ImageView) head.findViewById(R.id.iv_iptel_black);

        // The user is fetched once and then kept until updateIptelEntrance refreshes it.
        if (currentUser == null) {
            currentUser = SessionHelper.getCurrentUser();
        }

        if (!TextUtils.isEmpty(currentUser.getIpTelUid()) && !TextUtils.isEmpty(currentUser.getIpTelPwd())) {
            iv_iptel_black.setVisibility(VISIBLE);
        } else {
            iv_iptel_black.setVisibility(GONE);
        }
        notification_blue = (ImageView) head.findViewById(R.id.notification_blue);
        appbarlayout = (AppBarLayout) findViewById(R.id.appbarlayout);
        appBarHeight = appbarlayout.getMeasuredHeight();
        collapsing_toolbar_layout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout);
        // 幂等
        appbarlayout.removeOnOffsetChangedListener(listener);
        appbarlayout.addOnOffsetChangedListener(listener);
    }

    /**
     * Last offset reported by the app bar: 0 when fully expanded, negative as it collapses.
     */
    private int appbarlayoutOffsetY;// appbarlayout偏移量

    private AppBarLayout.OnOffsetChangedListener listener = new AppBarLayout.OnOffsetChangedListener() {

        // Fade level from 0, a transparent header, to 1, opaque, set in onOffsetChanged before
        // each updateViews call.
        private float alpha;

        private void updateViews() {
            head.setBackgroundColor(blendColor(alpha, "FFFFFF", 0xFF));// 除去alpha剩下的rgb
            int headerStatusBarColor = blendColor(alpha, "000000", 0xFF);
            // From M the window bar and fake bar are both transparent; from LOLLIPOP to below M
            // the window bar is transparent and the fake bar fades to black; on KITKAT only the
            // fake bar fades; below KITKAT nothing changes. The context must be an Activity on
            // LOLLIPOP and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    fakeStatusBar.setBackgroundColor(Color.TRANSPARENT);
                    Activity mainAct = (Activity) getContext();
                    mainAct.getWindow().setStatusBarColor(Color.TRANSPARENT);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Activity mainAct = (Activity) getContext();
                    mainAct.getWindow().setStatusBarColor(Color.TRANSPARENT);
                    fakeStatusBar.setBackgroundColor(headerStatusBarColor);
                } else {
                    fakeStatusBar.setBackgroundColor(headerStatusBarColor);
                }
            }
            iv_scan_blue.setAlpha(alpha);
            iv_snapshot_blue.setAlpha(alpha);
            notification_blue.setAlpha(alpha);
            iv_iptel_black.setAlpha(alpha);
            app_title.setAlpha(alpha);

            // The shadow shows only at full opacity.
            if (alpha >= 1.0) {
                if (View.INVISIBLE == shadow_up.getVisibility()) {
                    shadow_up.setVisibility(View.VISIBLE);
                }
            } else {
                if (shadow_up.getVisibility() == View.VISIBLE) {
                    shadow_up.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            appbarlayoutOffsetY = verticalOffset;
            // The title hides only when the bar is fully expanded and nothing is pulled.
            if (verticalOffset == 0 && getPaddingTop() == 0) {
                app_title.setVisibility(GONE);
            } else {
                app_title.setVisibility(VISIBLE);
            }
            if (getPaddingTop() > 0) {// only pull down
                if (verticalOffset == 0) {
                    // During a pull, alpha follows padding relative to header height: padding 75
                    // with a 150 px header gives 0.5.
                    alpha = calcFraction(headMeasuredHeight, getPaddingTop());
                    updateViews();
                }
            } else {// move bar
                // Otherwise alpha follows collapse over the bar height minus header and dp10: a
                // 400 px bar, 150 px header and 30 px dp10 give 220, so offset -110 gives 0.5.
                alpha = calcFraction(appBarHeight - headMeasuredHeight - dp10, Math.abs(verticalOffset));
                updateViews();
                collapsing_toolbar_layout.setContentScrimColor(blendColor(alpha, "f8f8f8", 0xFF));
            }
        }

        // Builds "#AARRGGBB" from an alpha of (int)(maxAlpha * fraction) and a six-digit rgb
        // string; fraction 0.5 with 255 gives 127, "7f", so "#7fFFFFFF". fraction must stay within
        // 0 to 1 so the alpha stays two hex digits.
        private int blendColor(
                float fraction, String rgbHex, int maxAlpha) {
            int alpha = (int) (maxAlpha * fraction);
            String s = Integer.toHexString(alpha);// 10进制转为16进制
            if (s.length() == 1) {
                s = "0" + s;
            }
            s = s + rgbHex;// alpha两位加rgb六位
            return Color.parseColor("#" + s);
        }

        private float calcFraction(int maxOffset, int nowOffset) {
            // The result is clamped to 0..1 so blendColor gets a valid alpha: 330 of 220 gives
            // 1.5, clamped to 1; a zero maxOffset with a positive nowOffset gives infinity, also
            // clamped to 1.
            float a = (float) nowOffset / maxOffset;
            if (a < 0) {
                a = 0f;
            } else if (a > 1) {
                a = 1;
            }
            return a;
        }
    };
    private View shadow_up;

    /**
     * Applies the fully collapsed look directly, with the colours updateViews reaches at alpha 1,
     * without moving the app bar; it binds the views first so it works before any touch.
     */
    public void setAppBarCollapse() {
        getAppBarLayouTopAndBottomOffset();
        head.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
        int headerStatusBarColor = Color.parseColor("#FF000000");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                fakeStatusBar.setBackgroundColor(Color.TRANSPARENT);
                Activity mainAct = (Activity) getContext();
                mainAct.getWindow().setStatusBarColor(Color.TRANSPARENT);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Activity mainAct = (Activity) getContext();
                mainAct.getWindow().setStatusBarColor(Color.TRANSPARENT);
                fakeStatusBar.setBackgroundColor(headerStatusBarColor);
            } else {
                fakeStatusBar.setBackgroundColor(headerStatusBarColor);
            }
        }
        iv_scan_blue.setAlpha(1f);
        iv_snapshot_blue.setAlpha(1f);
        notification_blue.setAlpha(1f);
        iv_iptel_black.setAlpha(1f);
        app_title.setAlpha(1f);

        if (View.INVISIBLE == shadow_up.getVisibility()) {
            shadow_up.setVisibility(View.VISIBLE);
        }
        collapsing_toolbar_layout.setContentScrimColor(Color.parseColor("#FFF8F8F8"));
    }
}
