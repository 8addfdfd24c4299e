package com.meltara.zh.yst.common.viewsupport.gestures;

import android.view.MotionEvent;

/**
 * 关于手势处理器的接口，主要是便于我们自己实现或扩展手势识别操作改变处理等。
 */
public interface GestureDetector {
    /**
     * 视图的touch事件处理函数
     */
    boolean onTouchEvent(MotionEvent ev);
    /**
     * 是否是正在缩放
     */
    boolean isScaling();
    /**
     * 设置手势监听事件
     */
    void setOnGestureListener(OnGestureListener listener);
}
