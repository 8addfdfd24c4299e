package com.meltara.zh.ui.lib.album.view.gestures;

import android.view.MotionEvent;

/**
 * Builds simple gesture detection into your {@link android.view.View}
 */
public interface GestureDetector {

    /**
     * @return true if detector is in the middle of a scale gesture.
     */
    public boolean isScaling();

    /**
     * Analyzes the given {@link MotionEvent} and decides whether any action
     * should be taken. Calls appropriate listener methods if necessary.
     * 
     * @param ev
     *            {@link MotionEvent} to analyze
     * @return consume touch exchange, if true, no further TouchEvents will come
     *         from this pointer (until an {@link MotionEvent#ACTION_UP ACTION_UP}
     *         )
     */
    public boolean onTouchEvent(MotionEvent ev);

    /**
     * Sets {@link OnGestureListener}
     * 
     * @param listener
     *            listener to set as gestures occur
     */
    public void setOnGestureListener(OnGestureListener listener);
}
