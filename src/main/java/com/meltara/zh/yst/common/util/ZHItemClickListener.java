/*
 * Item-click listener that calls singleItemClick only when more than 500 ms have passed since the
 * previous item click. Its static lastTime is shared by all instances but separate from the one in
 * ZHClickListener.
 */
package com.meltara.zh.yst.common.util;

import android.view.View;
import android.widget.AdapterView;

/**
 * 过滤500毫秒内的重复点击
 *
 */
public abstract class ZHItemClickListener implements AdapterView.OnItemClickListener {
    private static long lastTime = 0;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastTime > 500) {
            singleItemClick(parent, view, position, id);
        }
        // Updated even when a click is dropped, so a burst of clicks keeps extending the window.
        lastTime = currentTime;
    }

    protected abstract void singleItemClick(AdapterView<?> parent, View view, int position, long id);

}
