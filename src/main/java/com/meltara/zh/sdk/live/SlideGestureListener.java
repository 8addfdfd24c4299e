/*
 * Turns touches on one view into tap and vertical-swipe callbacks. A single tap toggles the
 * controls. A mostly vertical swipe picks brightness on the left half or volume on the right, then
 * feeds a 0..1 level to the callback as the finger moves. onTouch passes every event to a
 * GestureDetector and ends the active gesture on up or cancel, resetting gestureMode so the next
 * swipe chooses again.
 */
package com.meltara.zh.sdk.live;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滑动手势识别
 *
 */
class SlideGestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener{
    private GestureCallback callback;
    private View target;
    private GestureDetector detector;
    /**
     * -1 while no swipe is active; otherwise it holds the chosen GESTURE_TYPE value.
     */
    private byte gestureMode = -1;
    /**
     * The current level in 0..1, seeded from showGesture when a swipe starts.
     */
    private float level;

    /**
     *
     * @param target 需要响应滑动手势的目标视图
     * @param callback 结果回调
     */
    SlideGestureListener(View target, GestureCallback callback) {
        this.target = target;
        detector = new GestureDetector(target.getContext(), this);
        target.setOnTouchListener(this);
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        detector.onTouchEvent(event);
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (gestureMode != -1) {
                if(callback != null){
                    callback.hideGesture(gestureMode);
                }
                gestureMode = -1;
            }
        }
        // The event is always consumed, so the detector keeps receiving the whole touch sequence.
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if(callback != null){
            callback.toggleControls();
        }
        return true;
    }

    private static final float VOLUME_FACTOR = 0.7f;
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if(callback == null){
            return false;
        }
        if (gestureMode == -1) {
            // The first scroll decides the gesture; mostly horizontal movement is ignored and sets
            // no mode, so a later scroll can still start one.
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                return false;
            }
            if (e1.getX() < target.getWidth() / 2) {
                gestureMode = GestureCallback.GESTURE_TYPE_BRIGHTNESS;
            } else {
                gestureMode = GestureCallback.GESTURE_TYPE_VOLUME;
            }
            level = callback.showGesture(gestureMode);
        }
        // At a bound and still pushing past it, nothing changes.
        if((distanceY > 0 && level >= 1.0f)
                || (distanceY < 0 && level <= 0.0f)){
            return true;
        }
        // Scrolling up gives a positive distanceY and raises the level. For example, level 0.5,
        // distanceY 14 and height 1000 give 0.5 + 20 / 1000 = 0.52, which is then clamped to 0..1.
        float l = level + (distanceY / VOLUME_FACTOR) / target.getHeight();
        if (l > 1) {
            l = 1;
        } else if (l < 0) {
            l = 0;
        }
        if (l != level) {
            level = l;
            callback.setGestureLevel(gestureMode, level);
        }
        return true;
    }

    /**
     * 手势识别回调
     *
     */
    interface GestureCallback{
        int GESTURE_TYPE_BRIGHTNESS = 1;
        int GESTURE_TYPE_VOLUME = 0;

        /**
         * 显示滑动手势控制条
         *
         * @return 当前等级
         */
        float showGesture(byte mode);

        /**
         * 更新手势控制等级
         *
         * @param level 等级
         */
        void setGestureLevel(byte mode, float level);

        /**
         * 隐藏滑动手势控制条
         */
        void hideGesture(byte mode);

        /**
         * 反转显示隐藏状态
         */
        void toggleControls();
    }
}
