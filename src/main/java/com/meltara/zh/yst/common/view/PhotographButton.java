/*
 * Image button for a camera shutter that tells a quick tap from a long hold. A touch down posts
 * runnable with a 250 ms delay. If the finger is still down then, the background switches to a
 * frame animation and a ValueAnimator runs for the summed frame time. When that timer ends, the
 * press counts as a hold: isClick turns false, onDraw starts drawing a progress ring, and the
 * listener gets onPress. Release or cancel removes the pending start and resets through
 * startAnimation(false); release also reports onClick or onPressed depending on isClick. Any value
 * other than -1 passed to setErrorCode blocks this touch handling.
 */
package com.meltara.zh.yst.common.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.meltara.zh.sdk.baselib.utils.android.DipPixUtil;
import com.meltara.zh.yst.R;

public class PhotographButton extends ImageView {

    private final Handler mHandler;
    private PhotographClickListener mListener;
    /**
     * True until a hold timer finishes; it picks onClick versus onPressed on release and keeps
     * onDraw from drawing the ring while true.
     */
    private boolean isClick;
    /**
     * 270 degrees puts the arc start at the top, because Canvas angles run clockwise from the 3
     * o'clock position.
     */
    private int startAngle;
    /**
     * Arc length in degrees, set by setProgress to a value from 0 to 360.
     */
    private float sweepAngle;
    private Paint circleRing;
    private int ringWidth;
    private int ringOffset;
    private final int maxPro;
    private final int minPro;
    /**
     * -1 means no error; any other value makes onTouchEvent swallow ACTION_DOWN and hand every
     * other event to ImageView.
     */
    private int errorCode;
    private ValueAnimator mAnimator;
    /**
     * Posted 250 ms after ACTION_DOWN and removed on up or cancel, so only a press held at least
     * that long starts the hold animation.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            startAnimation(true);
        }
    };

    public PhotographButton(Context context) {
        this(context, null);
    }

    public PhotographButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotographButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        isClick = true;
        // A Handler created without a Looper binds to the constructing thread's looper, so
        // runnable runs on the thread that built the view.
        mHandler = new Handler();
        startAngle = 270;
        sweepAngle = 0;
        // These two values are replaced in init by DipPixUtil.dip2px(context, 6) and half of it.
        ringWidth = 12;
        ringOffset = 6;
        maxPro = 100;
        minPro = 0;
        errorCode = -1;
        init(context);
    }

    private void init(Context context) {
        ringWidth = DipPixUtil.dip2px(context, 6);
        // Half the stroke width; because a stroke is centered on its path, insetting the arc
        // rectangle by this keeps the ring inside the padded bounds.
        ringOffset = ringWidth / 2;
        circleRing = new Paint(Paint.ANTI_ALIAS_FLAG);
        circleRing.setColor(-16740097);
        circleRing.setStyle(Paint.Style.STROKE);
        circleRing.setStrokeWidth(ringWidth);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With an error set, the down event is consumed so no click or hold starts; later events
        // of that gesture fall to the next check.
        if (event.getAction() == MotionEvent.ACTION_DOWN && errorCode != -1) {
            return true;
        }
        if (!isEnabled() || errorCode != -1) {
            return super.onTouchEvent(event);
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            isClick = true;
            mHandler.postDelayed(runnable, 250);
        } else if (action == MotionEvent.ACTION_UP) {
            mHandler.removeCallbacks(runnable);
            if (mListener != null) {
                // isClick stays true unless the hold timer reached its end, so a release at 200
                // ms, or at any point before the timer ends, counts as a click.
                if (isClick) {
                    mListener.onClick();
                } else {
                    mListener.onPressed();
                }
            }
            startAnimation(false);
        } else if (action == MotionEvent.ACTION_CANCEL) {
            mHandler.removeCallbacks(runnable);
            startAnimation(false);
        }
        return true;
    }

    /**
     * With start true, switches to the hold frame animation; with false, cancels any running
     * timer, restores the idle drawable and clears the ring state. Either way, if the resulting
     * background is an AnimationDrawable, it is started and timed by a ValueAnimator whose end
     * marks the hold as complete.
     */
    private void startAnimation(boolean start) {
        if (start) {
            setBackgroundResource(R.drawable.photo_graph_anim);
        } else {
            if (mAnimator != null) {
                // Cancelling before the background is replaced keeps a stale timer from ending
                // later and firing onPress.
                mAnimator.cancel();
                mAnimator = null;
            }
            setBackgroundResource(R.drawable.camera_take_photo);
            sweepAngle = 0;
            isClick = true;
        }
        Drawable background = getBackground();
        if (background instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) background;
            animationDrawable.start();
            int duration = 0;
            // Sum of all frame durations, e.g. 10 frames of 50 ms give a 500 ms timer, so
            // onAnimationEnd comes after the time of one pass through the frames.
            for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
                int frameDuration = animationDrawable.getDuration(i);
                duration += frameDuration;
            }
            ValueAnimator animator = ValueAnimator.ofFloat(0, 1f);
            mAnimator = animator;
            animator.setDuration(duration);
            animator.addListener(new Animator.AnimatorListener() {
                // Animator.cancel also delivers onAnimationEnd; this flag, set in
                // onAnimationCancel, keeps a cancelled timer from reporting a hold.
                private boolean mCanceled;

                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mCanceled) {
                        return;
                    }
                    isClick = false;
                    // Starts the newly visible ring empty and invalidates so onDraw runs with
                    // isClick false.
                    setProgress(0);
                    if (mListener != null)
                        mListener.onPress();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    mCanceled = true;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isClick) {
            canvas.drawArc(
                    new RectF(getPaddingLeft() + ringOffset,
                            getPaddingTop() + ringOffset,
                            getWidth() - getPaddingRight() - ringOffset,
                            getHeight() - getPaddingBottom() - ringOffset),
                    startAngle, sweepAngle, false, circleRing);
        }
    }

    /**
     * Returns the button to its idle drawable with no ring, as a release does, but without calling
     * the listener.
     */
    public void reset() {
        startAnimation(false);
        setProgress(0);
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Values below 0 become 0 and values above 100 become 100, then map linearly to degrees, e.g.
     * 25 gives a 90 degree sweep. The ring is only drawn while isClick is false.
     */
    public void setProgress(float progress) {
        if (progress < minPro) {
            progress = 0;
        }
        if (progress > 100) {
            progress = 100;
        }
        sweepAngle = progress / 100 * 360;
        invalidate();
    }

    public void setPhotographClickListener(PhotographClickListener listener) {
        this.mListener = listener;
    }
}
