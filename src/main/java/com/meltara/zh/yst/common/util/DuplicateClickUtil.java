/*
 * Debounces clicks with one static timestamp that both overloads share, so a click accepted
 * through either one blocks the next click through the other. Only accepted clicks move the
 * timestamp.
 */
package com.meltara.zh.yst.common.util;

/**
 * 
 * 工具类:实现点击间隔控制。一定时间内，防止重复点击。
 * <Br>使用方法：if(DuplicateClickUtil.isFastClick()){return;} 之后执行点击逻辑
 */
public class DuplicateClickUtil {
    private static long lastClickTime;

    /**
     * 
     * 检测时间间隔300MS
     * @return boolean
     */
    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();   
        // A call rejected inside the window leaves lastClickTime unchanged: with a click accepted
        // at 1000 ms, a call at 1200 returns true and a call at 1350 returns false and becomes the
        // new start.
        if ( time - lastClickTime < 300) {   
            return true;   
        }   
        lastClickTime = time;   
        return false;
    }
    
    /**
     * 
     * 检测时间间隔MS
     * @param mInterval 检测的时间间隔
     * @return boolean
     */
    public synchronized static boolean isFastClick(long mInterval) {
        long time = System.currentTimeMillis();   
        if ( time - lastClickTime < mInterval) {   
            return true;   
        }   
        lastClickTime = time;   
        return false;
    }
}
