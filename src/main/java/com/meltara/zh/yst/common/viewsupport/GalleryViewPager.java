/*
 * A ViewPager whose interception check catches and prints any exception from the superclass
 * instead of crashing.
 */
package com.meltara.zh.yst.common.viewsupport;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class GalleryViewPager extends ViewPager {
    public GalleryViewPager(Context context) {
        super(context);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Defaults to false, so a throwing check falls back to not intercepting and the touch goes
        // on to the child.
        boolean result = false;
        try {
            result = super.onInterceptTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
