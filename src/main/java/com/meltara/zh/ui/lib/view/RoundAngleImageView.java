/*
 * Clips an ImageView's drawing to a rounded rectangle covering the whole view; a radius of 0 or
 * less draws it as a plain ImageView.
 */
package com.meltara.zh.ui.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片，圆角半径由 setCorners 设定（像素）。
 */
public class RoundAngleImageView extends ImageView {

    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private float corners = 0;

    public RoundAngleImageView(Context context) {
        super(context);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCorners(int corners) {
        this.corners = corners;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (corners <= 0) {
            super.onDraw(canvas);
            return;
        }
        // The path is rebuilt on every draw from the current size, so it follows resizes.
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, corners, corners, Path.Direction.CW);
        // The clip applies only to super.onDraw and is restored afterwards.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
