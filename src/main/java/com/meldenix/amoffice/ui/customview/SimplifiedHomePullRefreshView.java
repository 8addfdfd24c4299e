/*
 * Pull-to-refresh container for a GridView and a header layout, both found by id after inflation.
 * The header is hidden by a negative top padding equal to its measured height. dispatchTouchEvent
 * lowers that padding as the finger drags down while the grid is at its top, swallowing those
 * moves so the grid does not scroll. Releasing past the threshold animates the header fully in,
 * then calls RefreshListener.onRefresh and spins the loading icon. The host ends the cycle with
 * onRefreshComplete, which slides the header out. During a pull the grid is disabled and its click
 * listener detached, until release handling restores them.
 */
package com.meldenix.amoffice.ui.customview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldenix.amoffice.R;

/**
 * 极简版首页下拉刷新view
 */
public class SimplifiedHomePullRefreshView extends LinearLayout {

    public static final int STATE_PULL_TO_REFRESH = 0;   //下拉刷新
    public static final int STATE_RELEASE_REFRESH = 1;   //释放刷新
    public static final int STATE_REFRESHING = 2;        //正在刷新

    /**
     * Dragging moves between PULL_TO_REFRESH and RELEASE_REFRESH, release moves to REFRESHING, and
     * onRefreshComplete returns to PULL_TO_REFRESH.
     */
    private int currentState = STATE_PULL_TO_REFRESH;    //当前的状态

    private LinearLayout refreshView;     //头部刷新布局
    private GridView gv_my_apps;
    private ImageView refresh_loading;   //刷新loading
    private TextView refresh_hint;        //提示文字

    private int refreshViewHeight;        //刷新布局的高度

    private RefreshListener refreshListener;

    private boolean needIntercept;        //是否需要拦截GridView的touch事件，正在刷新时
    /**
     * Finger y where the grid was first seen at its top in the current gesture, or -1 before that.
     */
    private float downY = -1;

    /**
     * Kept so the grid's listener can be reattached after a pull detaches it.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener;     //GridView的itemClick事件

    public SimplifiedHomePullRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    private void initView() {
        refreshView = (LinearLayout) findViewById(R.id.refresh_ll);

        gv_my_apps = (GridView) findViewById(R.id.gv_my_apps);

        refresh_loading = (ImageView) findViewById(R.id.refresh_loading);
        refresh_hint = (TextView) findViewById(R.id.refresh_hint);

        // Measuring with two unspecified specs (0, 0) yields the header's natural height, which is
        // used as the hidden offset.
        refreshView.measure(0, 0);
        refreshViewHeight = refreshView.getMeasuredHeight();

        hideRefreshView();
    }

    /**
     * 隐藏头部刷新view
     */
    private void hideRefreshView() {
        setRefreshViewPaddingTop(-refreshViewHeight);
    }

    private void setRefreshViewPaddingTop(int top) {
        // The bottom padding stays 10dp whatever the top offset.
        int bottom = getContext().getResources().getDimensionPixelSize(R.dimen.dp10);
        refreshView.setPadding(0, top, 0, bottom);
    }

    /**
     * 设置GridView的item点击事件。为保持刷新效果，需要在刷新后再把事件监听设回去
     *
     * @param listener
     */
    public void setOnItemClickListener(@Nullable AdapterView.OnItemClickListener listener) {
        // Null is not stored, so the null calls made during a pull leave the saved listener in
        // place for the later restore.
        if (listener != null) {
            mOnItemClickListener = listener;
        }
        gv_my_apps.setOnItemClickListener(listener);
    }

    /**
     * 设置刷新事件监听
     *
     * @param refreshListener
     */
    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    private Animator.AnimatorListener resetItemClickAnimatorListener =
            new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    /* 把GridView的点击事件改回来 */
                    gv_my_apps.setEnabled(true);
                    setOnItemClickListener(mOnItemClickListener);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            };

    private Animator.AnimatorListener startRefreshAnimatorListener =
            new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    /* 把GridView的点击事件改回来 */
                    gv_my_apps.setEnabled(true);
                    setOnItemClickListener(mOnItemClickListener);

                    if (refreshListener != null) {
                        // onRefresh runs only once the 600 ms reveal animation has ended and
                        // clicks are restored.
                        refreshListener.onRefresh();
                    }
                    startRefreshLoadingAnimate();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            };

    private Animator.AnimatorListener completeAnimatorListener =
            new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The hint is reset only after the header is hidden, so the success or failure
                    // text stays visible while it slides out.
                    if (refresh_hint != null) {
                        refresh_hint.setText(R.string.pull_down_refresh);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            };

    /**
     * 重载，需要先把所有事件分发执行完，进行头部刷新布局显示的逻辑判断。
     * 根据是否需要拦截该事件，在最后结束该dispatch方法
     *
     * @param event
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                needIntercept = false;

                // When the grid is already at its top the start point is taken here; otherwise
                // MOVE takes it once the top is reached.
                if (!gv_my_apps.canScrollVertically(-1)) {   //无法往下滚动了
                    downY = event.getY();               //之间给downY赋上该值
                }
                break;
            case MotionEvent.ACTION_UP: {
                int moveLength = (int) (event.getY() - downY);  //当前移动距离。上移为负，下移为正
                // Two thirds of the drag becomes padding: with a 150 px header, a 300 px drag
                // gives -150 + 200 = 50.
                int topPadding = -refreshViewHeight + moveLength * 2 / 3; //上padding值用于动画过渡，动点手指顺滑

                if (currentState == STATE_RELEASE_REFRESH) {     //当前为释放刷新，即已经下拉到位，此时放开手指进行刷新
                    currentState = STATE_REFRESHING;
                    refresh_hint.setText(R.string.doing_refresh);
                    // Animates from the current padding to 0 (fully shown); the refresh itself
                    // starts in the end callback.
                    startTranslateAnimate(topPadding, 0, startRefreshAnimatorListener);  //回到完全显示的位置
                } else if (currentState == STATE_PULL_TO_REFRESH && !gv_my_apps.canScrollVertically(-1)) { //当前处于下拉刷新，即已无法再往下滚动
                    // If the header is partly visible it slides back to hidden and clicks return
                    // when that ends; otherwise clicks return at once.
                    if (topPadding > -refreshViewHeight) {       //刷新布局没有被完全隐藏
                        startTranslateAnimate(topPadding, -refreshViewHeight, resetItemClickAnimatorListener);  //回到完全隐藏的位置
                    } else {
                        /* 把GridView的点击事件改回来 */
                        gv_my_apps.setEnabled(true);
                        setOnItemClickListener(mOnItemClickListener);
                    }
                }

                // UP is never swallowed, so it reaches the grid; the disabled grid and detached
                // listener keep a pull from ending in an item click.
                needIntercept = false;
                downY = -1;
                break;
            }
            case MotionEvent.ACTION_MOVE:
                // While refreshing, moves go straight to the grid and the header stays where the
                // animation left it.
                if (currentState == STATE_REFRESHING) {        //当前正在刷新
                    needIntercept = false;
                    break;
                }

                //通过 canScrollVertically(-1)来判断当前完全无法再往下滚动了
                if (!gv_my_apps.canScrollVertically(-1)) {
                    if (downY < 0) {
                        downY = event.getY();
                    }

                    int moveLength = (int) (event.getY() - downY);
                    int topPadding = -refreshViewHeight + moveLength * 2 / 3;

                    // The 10 px dead zone lets small downward jitter pass through to the grid.
                    if (moveLength > 10) {   //手指下滑
                        setRefreshViewPaddingTop(topPadding);  //只设topPadding即可，无需再排除后备动画过渡

                        // With a 150 px header, a 90 px drag gives -90 and keeps the pull state,
                        // while 300 px gives 50 and switches to release; padding from 0 to 49
                        // leaves the state as it was.
                        if (topPadding < 0 && currentState != STATE_PULL_TO_REFRESH) {  //下滑但布局没完全显示
                            currentState = STATE_PULL_TO_REFRESH;
                            refresh_hint.setText(R.string.pull_down_refresh);
                        } else if (topPadding >= 50 && currentState != STATE_RELEASE_REFRESH) {  //刷新布局完全显示出来
                            currentState = STATE_RELEASE_REFRESH;
                            refresh_hint.setText(R.string.release_to_refresh);
                        }

                        /* 置空GridView点击事件并禁止 */
                        setOnItemClickListener(null);
                        gv_my_apps.setEnabled(false);

                        needIntercept = true;  //此时该down、move事件已拦截处理，不会再传递给下层
                    } else {    //手指上滑
                        /* 滑动底后就不应该再弹起头部，本偏移还原在ACTION_UP中执行, 不考虑抖动 */
                        setRefreshViewPaddingTop(topPadding <= -refreshViewHeight ? -refreshViewHeight : topPadding);
                        currentState = STATE_PULL_TO_REFRESH;
                        needIntercept = false;
                    }
                } else {
                    needIntercept = false;
                }
                break;
            default:
                break;
        }

        // Swallowed events skip super, so neither the grid nor the other children see them.
        return needIntercept ? true : super.dispatchTouchEvent(event);
    }

    /**
     * 下移刷新、回到显示和回移的移动动画。手指离开屏幕后的滑动
     *
     * @param startValue
     * @param endValue
     */
    private void startTranslateAnimate(int startValue, int endValue, Animator.AnimatorListener listener) {
        /* 下移刷新、回到显示和回移的移动动画 */
        ValueAnimator animator = ValueAnimator.ofInt(startValue, endValue);
        // Every slide takes 600 ms, and each frame writes the animated value as the header's top
        // padding.
        animator.setDuration(600);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                setRefreshViewPaddingTop(value);    //上间距随动画过渡
            }
        });

        //动画监听事件
        if (listener != null) {
            animator.addListener(listener);
        }

        animator.start();
    }

    private void startRefreshLoadingAnimate() {
        if (refresh_loading != null) {
            RotateAnimation rotateAnimation = new RotateAnimation(0,
                    360 * 60,
                    Animation.RELATIVE_TO_SELF,
                    0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f);
            // Sixty turns over 60 s is one turn a second; the spin ends after a minute unless
            // onRefreshComplete clears it first.
            rotateAnimation.setDuration(1000 * 60);
            rotateAnimation.setInterpolator(new LinearInterpolator());   //保持匀速转动
            rotateAnimation.setFillAfter(true);
            refresh_loading.startAnimation(rotateAnimation);
        }
    }

    /**
     * Called by the host when the refresh finishes: the result picks the hint text, and the header
     * slides from 0 to hidden, starting at 0 whatever its current padding.
     */
    public void onRefreshComplete(boolean result) {
        if (refresh_loading != null) {
            refresh_loading.clearAnimation();   //停止刷新
        }

        if (refresh_hint != null) {
            if (result) {
                refresh_hint.setText(R.string.refresh_success);
            } else {
                refresh_hint.setText(R.string.refresh_failed);
            }
        }

        currentState = STATE_PULL_TO_REFRESH;
        startTranslateAnimate(0, -refreshViewHeight, completeAnimatorListener);
    }

    public interface RefreshListener {
        void onRefresh();
    }
}
