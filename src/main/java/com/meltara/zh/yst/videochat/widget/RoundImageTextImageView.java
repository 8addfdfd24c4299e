/*
 * Clips an ImageView's drawing to its full bounds with the two top corners rounded, rebuilding the
 * path from the current size on every draw.
 */
package com.meltara.zh.yst.videochat.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 图文消息的封面图：上方两角为圆角（与消息气泡一致），下方为直角。
 */
public class RoundImageTextImageView extends ImageView {

    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private final float radius;

    public RoundImageTextImageView(Context context) {
        this(context, null);
    }

    public RoundImageTextImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Six dp converted to pixels, for example 18 px at density 3.
        radius = 6 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        // The radii come as x,y pairs for top-left, top-right, bottom-right and bottom-left, so
        // only the first two corners are rounded.
        clipPath.addRoundRect(rect, new float[]{radius, radius, radius, radius, 0, 0, 0, 0}, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        // Restoring to the saved count removes the clip, so later drawing on this canvas is not
        // cut.
        canvas.restoreToCount(save);
    }
}
