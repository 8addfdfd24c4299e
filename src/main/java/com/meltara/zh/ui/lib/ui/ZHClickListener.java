/*
 * Passes a click to singTap only when over 300 ms have passed since the previous click; dropped
 * clicks also restart that window.
 */
package com.meltara.zh.ui.lib.ui;

import android.view.View;

public abstract class ZHClickListener implements View.OnClickListener {

    private long lastTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();

        if (currentTime - lastTime > 300) {
            singTap(v);
        }

        lastTime = currentTime;
    }

    public abstract void singTap(View v);
}
