package com.meldenix.amoffice.ui.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * With forbidScroll set, every event after a gesture moves past the touch slop is consumed here, so
 * paging does not see it and children get a cancel; ACTION_DOWN still passes because it clears isMove.
 */
public class CusViewPager extends ViewPager{
    private boolean forbidScroll = false;
    private int downY;
    private int moveX;
    private int diffX;
    private int downX;
    public boolean isMove = false;
    private int moveY;
    private int diffY;

    public CusViewPager(Context context) {
        super(context);
    }

    public CusViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setForbidScroll(boolean forbidScroll) {
        this.forbidScroll = forbidScroll;
    }

    /**
     * boolean返回值的语义作为“是否消费事件”.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            isMove = false;
        	downY = (int) ev.getY();
        	downX = (int) ev.getX();
            break;
        case MotionEvent.ACTION_MOVE:
            moveX = (int) ev.getX();
            diffX = moveX - downX;
            moveY = (int) ev.getY();
            diffY = moveY - downY;
            // Displacement beyond the touch slop counts as movement.
            int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if(Math.abs(diffX)>touchSlop||Math.abs(diffY)>touchSlop){
            	isMove = true;
            }
            break;
        }
        if (forbidScroll&&isMove) {
        	super.dispatchTouchEvent(ev);
        	return true;
        } else {
        	return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	if (forbidScroll&&isMove) {
    		return true;
    	} else {
    		return super.onInterceptTouchEvent(ev);
    	}
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
    	// 禁止滑动时直接消费touch事件
    	if (forbidScroll&&isMove) {
    		return true;
    	} else {
    		return super.onTouchEvent(ev);
    	}
    }
}
