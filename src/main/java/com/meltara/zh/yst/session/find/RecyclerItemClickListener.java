/*
 * Turns touches on a RecyclerView into item tap and long-press callbacks by feeding every event to
 * a gesture detector and finding the child view under the touch point. Taps are debounced through
 * a static timestamp that all instances share, so a tap on one list also delays taps on another.
 */
package com.meltara.zh.yst.session.find;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 解决快速点击导致重复点击
 */
public abstract class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private static long lastClickTime = 0;

    private RecyclerView recyclerView;
    private GestureDetectorCompat gestureDetector;

    public RecyclerItemClickListener(RecyclerView recyclerView){
        this.recyclerView = recyclerView;
        this.gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureListener());
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // Returning false lets the RecyclerView go on handling the event itself; the detector only
        // watches it.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener{

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            long currentTime = System.currentTimeMillis();
            // The time is stored even when a tap is ignored, so steady fast tapping keeps being
            // dropped: with taps at 1000, 1200, 1450 and 1800 ms, only the first and the last
            // fire, because 1450 is only 250 ms after 1200.
            if (currentTime - lastClickTime>300){
                //两次点击间隔超过300ms才响应，避免快速重复点击
                View childView = recyclerView.findChildViewUnder(e.getX(),e.getY());
                if(childView != null){
                    RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(childView);
                    onItemClick(viewHolder);
                }
            }
            //更新最后一次点击时间为当前时间
            lastClickTime = currentTime;
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // Long presses are not debounced and do not update the shared tap time.
            View childView = recyclerView.findChildViewUnder(e.getX(),e.getY());
            if(childView != null){
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(childView);
                onItemLongClick(viewHolder);
            }
        }
    }

    public abstract void onItemClick(RecyclerView.ViewHolder viewHolder);
    public abstract void onItemLongClick(RecyclerView.ViewHolder viewHolder);
}
