/*
 * A ListView that can be set to claim every touch gesture from its rows, and that catches and
 * prints exceptions from touch dispatch and layout instead of letting them propagate.
 */
package com.meltara.zh.yst.common.viewsupport;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class FixedMsgPullDownViewListView extends ListView {
    private boolean isInterceptTouchEvent;

    public void setInterceptTouchEvent(boolean isInterceptTouchEvent) {
        this.isInterceptTouchEvent = isInterceptTouchEvent;
    }

    public FixedMsgPullDownViewListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Starts as true so that, if the superclass dispatch throws, the event is still reported
        // as consumed once the stack trace is printed.
        boolean result = true;
        try {
            result = super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the flag from setInterceptTouchEvent is true, every event is intercepted, so child
        // rows get no touches until it is cleared.
        if (isInterceptTouchEvent) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            super.onLayout(changed, l, t, r, b);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
