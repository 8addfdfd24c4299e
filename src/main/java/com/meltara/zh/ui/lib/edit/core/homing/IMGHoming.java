/*
 * Mutable value holder for one animation frame; set overwrites all four public fields, so a single
 * instance can be refilled for each frame.
 */
package com.meltara.zh.ui.lib.edit.core.homing;

/**
 * 图片归位动画的一帧：平移、缩放和旋转
 */
public class IMGHoming {

    public float x, y;
    public float scale;
    public float rotate;

    public IMGHoming(float x, float y, float scale, float rotate) {
        set(x, y, scale, rotate);
    }

    public void set(float x, float y, float scale, float rotate) {
        this.x = x;
        this.y = y;
        this.scale = scale;
        this.rotate = rotate;
    }
}
