/*
 * Clips the image to a rounded rectangle on every draw: the top two corners always use the radius,
 * and the bottom two use it only after setBottomRound(true). onDraw rebuilds the clip path from
 * the current size, clips a saved canvas, lets ImageView draw, then restores the canvas so the
 * clip does not spill into later drawing.
 */
package com.meldenix.amoffice.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片：上方两角始终为圆角，下方两角在 setBottomRound(true) 后也变为圆角
 * （通知弹框不显示分享栏时，图片即弹框底部）。
 */
public class RoundAngleImageView extends ImageView {

    /**
     * 圆角半径，单位 dp
     */
    private static final float RADIUS_DP = 8f;

    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private final float radius;
    private boolean bottomRound = false;

    public RoundAngleImageView(Context context) {
        this(context, null);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converted from dp to pixels once; on a density of 3, 8 dp gives a 24 px radius.
        radius = RADIUS_DP * context.getResources().getDisplayMetrics().density;
    }

    public void setBottomRound(boolean bottomRound) {
        this.bottomRound = bottomRound;
        // Redraws so the changed bottom corners show at once.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        // A zero radius leaves the bottom corners square.
        float bottom = bottomRound ? radius : 0;
        // 顺序：左上、右上、右下、左下，每角 x、y 两个半径
        float[] radii = {radius, radius, radius, radius, bottom, bottom, bottom, bottom};
        clipPath.reset();
        clipPath.addRoundRect(rect, radii, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
