/*
 * A notification bar that the user dismisses by swiping right. dispatchTouchEvent records the raw
 * touch point on down; once a move lands more than 20 px to the right with under 10 px of vertical
 * drift, it sets intercept and starts a slide-out to the right. When that animation ends the bar
 * is hidden and the cached push message info in MsgCntCache is cleared. While intercept is set,
 * the dispatch, intercept and touch methods all report the event as handled.
 */
package com.meldenix.amoffice.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldenix.amoffice.model.bean.MsgCntCache;

/**
 *     自定义的通知条RelativeLayout
 */
public class MsgNotifyView extends RelativeLayout {

    private TextView tv_sys_name;
    private TextView tv_unread_count;
    private ImageView iv_sys_img;
    private TranslateAnimation animation;
    /**
     * Cleared on every ACTION_DOWN and, once set, held until the next one.
     */
    private boolean intercept;
    private int startX,startY;
    private int moveX,moveY;
    public MsgNotifyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MsgNotifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MsgNotifyView(Context context) {
        super(context);
    }

    private void initAnimation() {
        if(null == animation) {
            // Built lazily on first use; the slide distance is the measured width at that moment
            // and is not updated later.
            animation = new TranslateAnimation(0, getMeasuredWidth(), 0, 0);
            animation.setDuration(250);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    clearAnimation();
                    setVisibility(View.GONE);
                    MsgCntCache.getInstance().setPushMessageInfo(null);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                intercept = false;
                startX = (int) ev.getRawX();
                startY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:

                break;
            case MotionEvent.ACTION_MOVE:
                moveX = (int)ev.getRawX();
                moveY = (int)ev.getRawY();
                // Example: down at (100, 500) and move to (125, 505) give dx 25 and dy 5, so the
                // swipe counts; every later move that still passes the test calls startAnimation
                // again.
                if(moveX - startX > 20 && Math.abs(moveY - startY)< 10) {
                    intercept = true;
                    startAnimation();
                }
                break;
        }
        // Children still receive the event; their result is only overridden while intercept is
        // set.
        boolean dis = super.dispatchTouchEvent(ev);
        return intercept ? true : dis;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean onInterceptTouchEvent = super.onInterceptTouchEvent(ev);
        return intercept?true:onInterceptTouchEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean onTouchEvent = super.onTouchEvent(ev);
        return intercept?true:onTouchEvent;
    }

    public void startAnimation() {
        initAnimation();
        startAnimation(animation);
    }

    private void updateNumber(long number) {
        if (null != tv_unread_count) {
            // Counts above 99 show as 99+, e.g. 150 gives 99+ and 99 gives 99; nothing happens
            // while tv_unread_count is null.
            if (number > 99) {
                tv_unread_count.setText("99+");
            } else {
                tv_unread_count.setText(String.valueOf(number));
            }
        }
    }

}
