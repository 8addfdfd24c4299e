/*
 * A pull-to-sync header for an empty note list: dragging down moves a sync bar in by changing its
 * top padding, and releasing past a threshold starts a sync. dispatchTouchEvent drives a state
 * with three values (0 idle, 1 ready to release, 2 syncing), ValueAnimators slide the bar, and a
 * rotating image shows progress. The owner must call setOnSyncingListener before any touch or
 * sync, because that call looks up the child views. The listener is told when each sync starts,
 * and the owner ends the sync with onSyncComplete.
 */
package com.meldenix.ystnote.ui.customview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldenix.ystnote.R;
import com.meldenix.ystnote.base.ResultCallback2;

/**
 * 笔记列表为空时同步控件
 */
public class NoteListEmptyView extends LinearLayout {

    private LinearLayout ll_empty_sync;
    private ImageView iv_empty_sync_loading;
    private TextView tv_empty_sync_hint;

    //控件高度 50dp
    private int sync_view_height;
    /**
     * Y of the last ACTION_DOWN, used as the origin for the drag distance; it is reset to 0 after
     * each UP.
     */
    private float downY;
    /**
     * True while this view is consuming the current drag, so the children do not receive the MOVE
     * events.
     */
    private boolean needIntercept;


    /**
     * 同步状态 0：不可同步 1：可同步 2：正在同步
     */
    private int currentState = 0;

    private ResultCallback2 mOnSyncingListener;


    public NoteListEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only called from setOnSyncingListener; until then the three views are null and
     * sync_view_height is 0.
     */
    private void initView() {
        ll_empty_sync = (LinearLayout) findViewById(R.id.ll_empty_sync);
        iv_empty_sync_loading = (ImageView) findViewById(R.id.iv_empty_sync_loading);
        tv_empty_sync_hint = (TextView) findViewById(R.id.tv_empty_sync_hint);
        sync_view_height = getContext().getResources().getDimensionPixelSize(R.dimen.dp50);
    }

    private void startTranslateAnimate(int startPadding, int endPadding) {
        startTranslateAnimate(startPadding, endPadding, null);
    }


    /**
     * Animates the bar's top padding from start to end over 600 ms. The listener, if given,
     * receives the start and end callbacks that show or hide the bar.
     */
    private void startTranslateAnimate(int startPadding, int endPadding, Animator.AnimatorListener listener) {
        ValueAnimator animator = ValueAnimator.ofInt(startPadding, endPadding);
        animator.setDuration(600);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int paddingTop = (int) valueAnimator.getAnimatedValue();
                setSyncViewPaddingTop(paddingTop);
            }
        });
        if (listener != null)
            animator.addListener(listener);
        animator.start();
    }

    /**
     * Used by startSync: shows the bar and sets the syncing text as the slide-in begins.
     */
    Animator.AnimatorListener startAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
            ll_empty_sync.setVisibility(VISIBLE);
            tv_empty_sync_hint.setText("正在同步");
        }

        @Override
        public void onAnimationEnd(Animator animator) {

        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };
    /**
     * Used by onSyncComplete: hides the bar and restores the pull hint once it has slid back out.
     */
    Animator.AnimatorListener endAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            ll_empty_sync.setVisibility(GONE);
            tv_empty_sync_hint.setText("下拉同步");
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                needIntercept = false;
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // While a sync is running, drags pass to the children and the bar does not move.
                if (currentState == 2) {
                    needIntercept = false;
                    break;
                }
                int verticalChange = (int) (ev.getY() - downY);
                if (verticalChange > 10) {
                    // The padding follows two thirds of the finger travel, starting fully hidden
                    // at -height. For example, with a 150 px height and a 300 px drag, the padding
                    // is -150 + 200 = 50, which reaches the ready threshold.
                    int paddingTop = -sync_view_height + verticalChange * 2 / 3;
                    setSyncViewPaddingTop(paddingTop);
                    // Between 0 and 50 the state is left unchanged. The 50 is compared in pixels,
                    // the same unit as the padding.
                    if (paddingTop < 0 && currentState != 0) {
                        currentState = 0;
                        tv_empty_sync_hint.setText("下拉同步");
                    } else if (paddingTop >= 50 && currentState != 1) {
                        currentState = 1;
                        tv_empty_sync_hint.setText("松开同步");
                    }
                    needIntercept = true;
                } else {
                    // Moving back to within 10 px of the start cancels a ready state and snaps the
                    // bar back out.
                    if (currentState == 1) {
                        currentState = 0;
                        tv_empty_sync_hint.setText("下拉同步");
                        setSyncViewPaddingTop(-sync_view_height);
                    }
                    needIntercept = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                int dragDistance = (int) (ev.getY() - downY);
                int endPadding = -sync_view_height + dragDistance * 2 / 3;
                // Releasing while ready starts the sync: the bar slides from where the finger left
                // it to fully shown. The listener is then told, with a first argument of true.
                if (currentState == 1) {
                    currentState = 2;
                    tv_empty_sync_hint.setText("等待同步");
                    startTranslateAnimate(endPadding, 0);
                    startSyncLoadingAnimate();
                    if (mOnSyncingListener != null) {
                        mOnSyncingListener.onResult(true, true);
                    }
                } else if (currentState == 0 && dragDistance > 0) {
                    // Releasing below the threshold slides the bar back out from its current
                    // position.
                    startTranslateAnimate(endPadding, -sync_view_height);
                }
                if (needIntercept) {
                    // Children saw the DOWN but not the drag, so their gesture is cancelled
                    // instead of receiving the UP.
                    MotionEvent cancelEvent = MotionEvent.obtain(ev);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                    needIntercept = false;
                    downY = 0;
                    return true;
                }
                needIntercept = false;
                downY = 0;
                break;
            default:
                break;
        }
        // While a drag is being consumed, MOVE events stop here and the children never see them.
        return needIntercept ? true : super.dispatchTouchEvent(ev);
    }

    /**
     * Moves the bar by its top padding on top of a fixed 10dp base; a value of -height hides it
     * above the view and 0 shows it fully.
     */
    private void setSyncViewPaddingTop(int paddingTop) {
        ll_empty_sync.setVisibility(VISIBLE);
        int padding = getContext().getResources().getDimensionPixelSize(R.dimen.dp10);
        ll_empty_sync.setPadding(0, padding + paddingTop, 0, padding);
    }

    /**
     * Spins the image through 21600 degrees over 60 seconds at constant speed, which is one full
     * turn per second, until onSyncComplete clears it.
     */
    private void startSyncLoadingAnimate() {
        if (iv_empty_sync_loading != null) {
            // 设置旋转的图片
            RotateAnimation loadingAnimator = new RotateAnimation(0, 180 * 120, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // 设置动画旋转的时间
            loadingAnimator.setDuration(1000 * 60);
            loadingAnimator.setInterpolator(new LinearInterpolator());
            // 设置动画结束后图片的状态为动画最后的状态
            loadingAnimator.setFillAfter(true);
            // 执行动画
            iv_empty_sync_loading.startAnimation(loadingAnimator);
        }
    }

    public void setOnSyncingListener(ResultCallback2 listener) {
        this.mOnSyncingListener = listener;
        initView();
    }

    /**
     * A result of 1, -1 or 0 picks the hint text; any other value leaves the text unchanged. In
     * every case the state returns to idle and the bar slides from 0 back out.
     */
    public void onSyncComplete(int result) {
        if (iv_empty_sync_loading != null)
            iv_empty_sync_loading.clearAnimation();
        if (tv_empty_sync_hint != null) {
            if (1 == result) {
                tv_empty_sync_hint.setText("同步成功");
            } else if (-1 == result) {
                tv_empty_sync_hint.setText("同步失败");
            } else if (0 == result) {
                tv_empty_sync_hint.setText("同步取消");
            }
        }
        currentState = 0;
        startTranslateAnimate(0, -sync_view_height, endAnimatorListener);
    }

    /**
     * Starts a sync without a drag and is ignored while one is already running. Here the
     * listener's first argument is false.
     */
    public void startSync() {
        if (currentState != 2) {
            currentState = 2;
            startTranslateAnimate(-sync_view_height, 0, startAnimatorListener);
            startSyncLoadingAnimate();
            if (mOnSyncingListener != null) {
                mOnSyncingListener.onResult(false, true);
            }
        }
    }

    /**
     * Only resets the hint text; the state and the animations are untouched.
     */
    public void onSyncContinue() {
        if (tv_empty_sync_hint != null) {
            tv_empty_sync_hint.setText("正在同步");
        }
    }
}
