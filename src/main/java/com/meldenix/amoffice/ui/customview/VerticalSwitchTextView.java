/*
 * Rotates through a list of single-line texts: every few seconds the current text slides up out of
 * view, the next text is set and slides in from below, and the next switch is scheduled.
 * Scheduling uses a main-looper Handler, so the switches run on the main thread. stopAnimator
 * removes the pending switch, cancels the running slide-out and resets the offset. It runs before
 * new content is set, when the view is hidden and when it is detached, so no stale switch advances
 * the index.
 */
package com.meldenix.amoffice.ui.customview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖向轮播的文字（首页头条）：每隔几秒切换到下一条，点击时回调当前条目的序号
 */
public class VerticalSwitchTextView extends TextView {

    /**
     * Pause between switches and length of each slide, both in milliseconds.
     */
    private static final long INTERVAL = 3000;
    private static final long DURATION = 300;

    public interface Callback {
        void onSwitch(int position);
    }

    private final List<String> contents = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int currentIndex;
    private Callback callback;
    private ObjectAnimator animator;

    private final Runnable switchRunnable = new Runnable() {
        @Override
        public void run() {
            switchToNext();
        }
    };

    public VerticalSwitchTextView(Context context) {
        this(context, null);
    }

    public VerticalSwitchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty list, index 0 names no item, so no callback is made.
                if (callback != null && !contents.isEmpty()) {
                    callback.onSwitch(currentIndex);
                }
            }
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * 设置轮播内容，从第一条开始
     */
    public void setTextContent(List<String> texts) {
        // The old loop is stopped first, so two switches are never pending at once.
        stopAnimator();
        contents.clear();
        if (texts != null) {
            contents.addAll(texts);
        }
        currentIndex = 0;
        setVisibility(VISIBLE);
        setText(contents.isEmpty() ? null : contents.get(0));
        // A single text never moves; only two or more start the loop.
        if (contents.size() > 1) {
            handler.postDelayed(switchRunnable, INTERVAL);
        }
    }

    /**
     * 停止轮播并隐藏
     */
    public void setGone() {
        stopAnimator();
        setVisibility(GONE);
    }

    public void stopAnimator() {
        handler.removeCallbacks(switchRunnable);
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        setTranslationY(0);
    }

    private void switchToNext() {
        // With fewer than two texts there is nothing to rotate, and no further switch is posted,
        // so the loop ends.
        if (contents.size() < 2) {
            return;
        }
        // Slides the whole view up by its own height, out of its bounds.
        animator = ObjectAnimator.ofFloat(this, "translationY", 0, -getHeight());
        animator.setDuration(DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            // onAnimationEnd also fires after a cancel, so this flag keeps a cancelled slide from
            // advancing the index and rescheduling.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                // Wraps around: with 3 texts, index 2 goes back to 0.
                currentIndex = (currentIndex + 1) % contents.size();
                setText(contents.get(currentIndex));
                // Jumps one height below, then slides back to 0, so the new text enters from the
                // bottom.
                setTranslationY(getHeight());
                ObjectAnimator in = ObjectAnimator.ofFloat(VerticalSwitchTextView.this, "translationY", getHeight(), 0);
                in.setDuration(DURATION);
                in.start();
                // The next switch is timed from the end of the slide-out.
                handler.postDelayed(switchRunnable, INTERVAL);
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimator();
        super.onDetachedFromWindow();
    }
}
