/*
 * Abstract click listener that forwards to singleTap only when more than 300 ms have passed since
 * the previous click. lastTime is static, so it is shared by every instance and every view.
 */
package com.meltara.zh.yst.common.util;

import android.view.View;

/**
 * 过滤300毫秒内的重复点击
 *
 */
public abstract class ZHClickListener implements View.OnClickListener{
    private static  long lastTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastTime > 300) {
            singleTap(v);
        }
        // Updated even for filtered clicks, so continuous rapid tapping stays suppressed.
        lastTime = currentTime;
    }

    public abstract void singleTap(View v);

    public static long getLastTime() {
        return lastTime;
    }

    public static void setLastTime(long lastTime) {
        ZHClickListener.lastTime = lastTime;
    }

}
