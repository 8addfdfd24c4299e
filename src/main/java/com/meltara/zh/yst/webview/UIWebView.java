/*
 * Web view that measures vertical finger travel for each gesture. It tells a ScrollChangedListener
 * about a swipe once that travel passes DELTA_Y pixels, and sends a release notice on ACTION_UP.
 * Every event still reaches ZhWebView's own handling afterwards.
 */
package com.meltara.zh.yst.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.meltara.zh.ui.lib.ui.ZhWebView;

public class UIWebView extends ZhWebView {
    private ScrollChangedListener myScrollChanged;
    /**
     * Y of the last ACTION_DOWN, the origin for deltaY.
     */
    private int mLastYIntercept;
    private static final int DELTA_Y = 100;
    /**
     * Travel from that origin to the latest move; it is reset to 0 on each down, so a plain tap
     * reports no swipe.
     */
    private int deltaY = 0;

    public UIWebView(Context context) {
        super(context);
    }

    public UIWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public UIWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 设置滑动监听
    public void setScrollChange(ScrollChangedListener myScrollChanged) {
        this.myScrollChanged = myScrollChanged;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int y = (int) event.getY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mLastYIntercept = y;
                deltaY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                deltaY = y - mLastYIntercept;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //如果滑动距离大于一定的值则认为滑动有效
                if (null != myScrollChanged) {
                    // Example: a down at y=200 and a last move at 350 gives deltaY 150, reported
                    // as a downward swipe. A move from 200 to 120 gives -80, within the threshold,
                    // so nothing is reported.
                    if (deltaY > DELTA_Y)
                        myScrollChanged.onSwipeDetected(true);
                    if (deltaY < -DELTA_Y)
                        myScrollChanged.onSwipeDetected(false);
                }
                break;

            default:
                break;
        }
        // The release notice fires only for ACTION_UP, not for ACTION_CANCEL.
        if (null != this.myScrollChanged && event.getAction() == MotionEvent.ACTION_UP) {
            this.myScrollChanged.onTouchReleased();
        }
        return super.onTouchEvent(event);
    }

    public interface ScrollChangedListener {
        void onTouchReleased();

        void onSwipeDetected(boolean down);
    }
}
