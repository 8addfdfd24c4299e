package com.meldenix.amoffice.presenter.photoview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager for zoomable pages: the multi-touch gestures of a zoomed picture can make the
 * support ViewPager throw IllegalArgumentException ("pointerIndex out of range"); such events are
 * dropped instead of crashing.
 */
public class HackyViewPager extends ViewPager {

    private boolean locked;

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (locked) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (locked) {
            return false;
        }
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** While locked the pager does not page, so a zoomed picture can be dragged freely. */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /** Whether swiping pages is allowed (false while the page is being edited or selected). */
    public void setScanScroll(boolean scroll) {
        this.locked = !scroll;
    }

    public boolean isLocked() {
        return locked;
    }
}
