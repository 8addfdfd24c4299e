/*
 * Adds pull-down-to-sync and scroll-to-bottom load-more behaviour to a ListView, using a header
 * and a footer inflated from the same layout and hidden by negative top padding.
 * dispatchTouchEvent turns a downward drag at the top of the list into header padding and a state
 * of 0, 1 or 2. Releasing in state 1 opens the header, spins its icon and calls the sync listener;
 * the caller must later call onSyncComplete to hide the header and return to state 0. Reaching the
 * last row while idle shows the footer and calls the load-more listener, and onLoadingMoreComplete
 * or setHasMoreNotes settles the footer afterwards. Item click listeners are detached during a
 * drag and restored when the header animation ends.
 */
package com.meldenix.ystnote.ui.customview;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldenix.ystnote.R;
import com.meldenix.ystnote.base.ActionCallback;
import com.meldenix.ystnote.base.ResultCallback2;

public class PullToSyncListView extends ListView implements AbsListView.OnScrollListener
{
    private ImageView iv_sync_loading;
    private TextView tv_sync_hint;
    private View headerView;
    /**
     * Natural height measured once in initHeaderView; the hidden position and every drag offset
     * are computed from it.
     */
    private int headerViewHeight;
    /**
     * Y of the gesture start at the top of the list, or -1 when none is recorded; reset to -1 on
     * every ACTION_UP.
     */
    private float downY = -1;
    private ResultCallback2 mOnSyncingListener;

    private ImageView iv_more_loading;
    private TextView tv_more_hint;
    private View footerView;
    private int footerViewHeight;
    private ActionCallback mLoadingMoreListener;

    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    /**
     * When true, dispatchTouchEvent consumes the event itself so the list does not scroll while
     * the header is being pulled.
     */
    private boolean needIntercept;
    private int currentState = 0;//0:下拉同步;1:松开同步  2:同步中
    /**
     * Blocks a second load-more until onLoadingMoreComplete is called.
     */
    private boolean isLoading = false;
    /**
     * False until the caller sets it, so load-more never triggers before setHasMoreNotes(true) or
     * onLoadingMoreComplete(true).
     */
    private boolean hasMoreNotes = false;

    public PullToSyncListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initHeaderView();
        initFooterView();
        setOnScrollListener(this);
    }

    private void initHeaderView()
    {
        headerView = View.inflate(getContext(), R.layout.pull_sync_header_view, null);
        iv_sync_loading = (ImageView) headerView.findViewById(R.id.iv_sync_loading);
        tv_sync_hint = (TextView) headerView.findViewById(R.id.tv_sync_hint);

        // Measuring with unspecified specs (0) gives the view's natural height before it is
        // attached, which hiding it needs.
        headerView.measure(0, 0);
        headerViewHeight = headerView.getMeasuredHeight();

        hideHeaderView();

        super.addHeaderView(headerView);
    }

    private void initFooterView()
    {
        // The footer reuses the header layout and its ids; only the hint text differs.
        footerView = View.inflate(getContext(), R.layout.pull_sync_header_view, null);
        iv_more_loading = (ImageView) footerView.findViewById(R.id.iv_sync_loading);
        tv_more_hint = (TextView) footerView.findViewById(R.id.tv_sync_hint);
        tv_more_hint.setText("正在加载更多笔记");

        footerView.measure(0, 0);
        footerViewHeight = footerView.getMeasuredHeight();
        hideFooterView();

        super.addFooterView(footerView);
    }

    /**
     * 隐藏头View
     */
    private void hideHeaderView()
    {
        setHeaderViewPaddingTop(-headerViewHeight);
    }

    /**
     * 设置头View的paddingTop
     */
    private void setHeaderViewPaddingTop(int paddingTop)
    {
        int space = getContext().getResources().getDimensionPixelSize(R.dimen.dp10);
        // Callers pass -headerViewHeight to hide the header and 0 to show it fully; dp10 is added
        // to the given value and also used as bottom padding.
        headerView.setPadding(0, paddingTop + space, 0, space);
    }

    /**
     * 隐藏尾View
     */
    private void hideFooterView()
    {
        setFooterViewPaddingTop(-footerViewHeight);
    }

    /**
     * 设置尾View的paddingTop
     */
    private void setFooterViewPaddingTop(int paddingTop)
    {
        int space = getContext().getResources().getDimensionPixelSize(R.dimen.dp10);
        footerView.setPadding(0, paddingTop + space, 0, space);
        // Every footer padding change makes the icon visible again; setHasMoreNotes hides it after
        // this call when no more notes remain.
        iv_more_loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void setOnItemClickListener(@Nullable OnItemClickListener listener)
    {
        super.setOnItemClickListener(listener);
        // Only non-null listeners are saved, so passing null during a drag disables clicks in the
        // list while the saved listener stays for resetItemClickAnimatorListener to restore.
        if (listener != null)
            this.mOnItemClickListener = listener;
    }

    @Override
    public void setOnItemLongClickListener(@Nullable OnItemLongClickListener listener)
    {
        super.setOnItemLongClickListener(listener);
        if (listener != null)
            this.mOnItemLongClickListener = listener;
    }

    /**
     * Re-applies the saved item listeners once a header animation ends, undoing the null listeners
     * set during a drag.
     */
    private AnimatorListener resetItemClickAnimatorListener = new AnimatorListener()
    {
        @Override
        public void onAnimationStart(Animator animation)
        {
        }

        @Override
        public void onAnimationEnd(Animator animation)
        {
            setOnItemClickListener(mOnItemClickListener);
            setOnItemLongClickListener(mOnItemLongClickListener);
        }

        @Override
        public void onAnimationCancel(Animator animation)
        {
        }

        @Override
        public void onAnimationRepeat(Animator animation)
        {
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
        {
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts without interception; the start Y is taken only when the
                // first row is visible, otherwise the first MOVE at the top sets it.
                needIntercept = false;
                if (getFirstVisiblePosition() == 0)
                {
                    downY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_MOVE:

                // No pulling while a sync is running.
                if (currentState == 2)
                {
                    needIntercept = false;
                }
                else if (getFirstVisiblePosition() == 0)
                {
                    if (downY < 0)
                    {
                        downY = ev.getY();
                    }
                    int dy = (int) (ev.getY() - downY);

                    // Drags of 10 px or less go to the list, so taps and small movements behave
                    // normally.
                    if (dy > 10)
                    {
                        // The header follows two thirds of the finger distance: with
                        // headerViewHeight 150 and dy 300, paddingTop is -150 + 200 = 50, which
                        // switches to state 1; between 0 and 49 the state stays as it was.
                        int paddingTop = -headerViewHeight + dy * 2 / 3;
                        setHeaderViewPaddingTop(paddingTop);

                        if (paddingTop < 0 && currentState != 0)
                        {
                            currentState = 0;
                            tv_sync_hint.setText("下拉同步");
                        }
                        else if (paddingTop >= 50 && currentState != 1)
                        {
                            currentState = 1;
                            tv_sync_hint.setText("松开同步");
                        }

                        // Clearing the click listeners keeps the release of a drag from being
                        // taken as an item click.
                        setOnItemClickListener(null);
                        setOnItemLongClickListener(null);

                        needIntercept = true;
                    }
                    else
                    {
                        needIntercept = false;
                    }
                }
                else
                {
                    needIntercept = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Same formula as ACTION_MOVE, so the release animation starts where the header
                // currently is.
                int dy = (int) (ev.getY() - downY);
                int paddingTop = -headerViewHeight + dy * 2 / 3;

                if (currentState == 1)
                {
                    currentState = 2;
                    tv_sync_hint.setText("等待同步");
                    // Opens the header fully (padding 0) and restores item clicks when that
                    // animation ends; the sync listener gets true here and false from startSync.
                    startTranslateAnimate(paddingTop, 0, resetItemClickAnimatorListener);
                    startSyncLoadingAnimate();

                    if (mOnSyncingListener != null)
                    {
                        mOnSyncingListener.onResult(true, false);
                    }
                }
                else if (currentState == 0 && getFirstVisiblePosition() == 0)
                {
                    // Slides the header back to hidden; Math.max keeps the start from going above
                    // the hidden position, for example when dy is negative.
                    startTranslateAnimate(Math.max(paddingTop, -headerViewHeight), -headerViewHeight,
                            resetItemClickAnimatorListener);
                }

                needIntercept = false;
                downY = -1;
                break;
            default:
                break;
        }
        // Returning true swallows the event, so ListView never handles the pull as a scroll.
        return needIntercept ? needIntercept : super.dispatchTouchEvent(ev);
    }

    /**
     * 开始平移动画
     */
    private void startTranslateAnimate(int startValue, int endValue,
                                       AnimatorListener listener)
    {
        // Animates only the header's top padding over 600 ms; the optional listener is notified
        // when the animation ends.
        ValueAnimator animator = ValueAnimator.ofInt(startValue, endValue);
        animator.setDuration(600);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                Integer value = (Integer) animation.getAnimatedValue();
                setHeaderViewPaddingTop(value);
            }
        });
        if (listener != null)
        {
            animator.addListener(listener);
        }
        animator.start();
    }

    private void startTranslateAnimate(int startValue, int endValue)
    {
        startTranslateAnimate(startValue, endValue, null);
    }

    /**
     * 开始同步loading动画
     */
    private void startSyncLoadingAnimate()
    {
        if (iv_sync_loading != null)
        {
            // 60 full turns over 60 seconds gives one turn per second at constant speed;
            // setFillAfter keeps the last angle, and onSyncComplete stops it with clearAnimation.
            Animation anim = new RotateAnimation(0, 360 * 60, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(1000 * 60);
            anim.setInterpolator(new LinearInterpolator());
            anim.setFillAfter(true);
            iv_sync_loading.startAnimation(anim);
        }
    }

    private void startLoadingMoreAnimate()
    {
        if (iv_more_loading != null)
        {
            // Same one-turn-per-second spin for the footer icon, stopped in onLoadingMoreComplete.
            Animation anim = new RotateAnimation(0, 360 * 60, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(1000 * 60);
            anim.setInterpolator(new LinearInterpolator());
            anim.setFillAfter(true);
            iv_more_loading.startAnimation(anim);
        }
    }

    public void setOnSyncingListener(ResultCallback2 onSyncingListener)
    {
        mOnSyncingListener = onSyncingListener;
    }

    public void setOnLoadingMoreListener(ActionCallback loadingMoreListener)
    {
        mLoadingMoreListener = loadingMoreListener;
    }

    /**
     * Call after a sync started by a release or by startSync: codes 1, -1 and 0 pick the success,
     * failure and cancel hint, and any other code keeps the current text. The header then slides
     * from open to hidden and state returns to 0, so pulls work again.
     */
    public void onSyncComplete(int syncCode)
    {
        if (iv_sync_loading != null)
            iv_sync_loading.clearAnimation();

        if (tv_sync_hint != null)
        {
            if (1 == syncCode)
            {
                tv_sync_hint.setText("同步成功");
            }
            else if (-1 == syncCode)
            {
                tv_sync_hint.setText("同步失败");
            }
            else if (0 == syncCode)
            {
                tv_sync_hint.setText("同步取消");
            }
        }
        currentState = 0;
        // completeAnimatorListener restores the pull hint only after the header has slid away, so
        // the result text stays readable during the slide.
        startTranslateAnimate(0, -headerViewHeight, completeAnimatorListener);
    }

    /**
     * Changes only the hint text; state and animations are left as they are.
     */
    public void onSyncContinue()
    {
        if (tv_sync_hint != null)
        {
            tv_sync_hint.setText("正在同步");
        }
    }

    private AnimatorListener completeAnimatorListener = new AnimatorListener()
    {
        @Override
        public void onAnimationStart(Animator animation)
        {
        }

        @Override
        public void onAnimationEnd(Animator animation)
        {
            if (tv_sync_hint != null)
            {
                tv_sync_hint.setText("下拉同步");
            }
        }

        @Override
        public void onAnimationCancel(Animator animation)
        {
        }

        @Override
        public void onAnimationRepeat(Animator animation)
        {
        }
    };

    /**
     * Starts a sync from code: ignored while one is already running, scrolls to the top so the
     * header can show, then slides it open from the hidden position.
     */
    public void startSync()
    {
        if (currentState != 2)
        {
            currentState = 2;
            setSelection(0);
            tv_sync_hint.setText("正在同步");
            startTranslateAnimate(-headerViewHeight, 0);
            startSyncLoadingAnimate();

            if (mOnSyncingListener != null)
            {
                mOnSyncingListener.onResult(false, false);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // getCount includes the header and footer rows, so this matches when the footer row is the
        // last visible one.
        int lastVisibleIndex = getLastVisiblePosition();
        // Triggers only once scrolling has stopped, more notes exist and no load is already
        // running.
        if (hasMoreNotes && !isLoading
                && scrollState == SCROLL_STATE_IDLE
                && lastVisibleIndex == getCount() - 1)
        {
            isLoading = true;
            tv_more_hint.setText("正在加载更多笔记...");

            // Padding 0 makes the footer visible before the list jumps to it.
            setFooterViewPaddingTop(0);
            //显示最后一个
            setSelection(getCount() - 1);
            startLoadingMoreAnimate();
            if (mLoadingMoreListener != null)
            {
                mLoadingMoreListener.onAction();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount)
    {
    }

    /**
     * Stops the footer spinner and clears isLoading, then lets setHasMoreNotes decide between
     * hiding the footer and showing the end text.
     */
    public void onLoadingMoreComplete(boolean hasMore)
    {
        if (iv_more_loading != null)
            iv_more_loading.clearAnimation();

        isLoading = false;
        setHasMoreNotes(hasMore);
    }

    public void setHasMoreNotes(boolean hasMore)
    {
        hasMoreNotes = hasMore;
        if (hasMoreNotes)
        {
            hideFooterView();
        }
        else
        {
            // With nothing left to load, the footer stays shown with the end message; the icon is
            // hidden after setFooterViewPaddingTop has made it visible.
            setFooterViewPaddingTop(0);
            tv_more_hint.setText("小主，没有更多笔记了");
            iv_more_loading.setVisibility(View.GONE);
        }
    }
}
