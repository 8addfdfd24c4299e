/*
 * Draws an ImageView's content clipped to the largest circle centered in the view, with an
 * optional fill behind it and an optional ring around it. onDraw paints the fill, then the clipped
 * image, then the border. setCircle(false) makes it draw exactly like a plain ImageView.
 * Attributes are read once, in the three-argument constructor.
 */
package com.meltara.zh.ui.lib.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.meltara.zh.ui.lib.R;

/**
 * 圆形头像：图片裁成圆形，可填充底色（civ_fill_color）并描边（civ_border_width、civ_border_color；
 * civ_border_overlay 为 true 时描边压在图片上，否则图片缩进到描边以内）。
 */
public class ZhCircleImageView extends ImageView {

    private final Path clipPath = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int borderWidth;
    private int borderColor = Color.BLACK;
    private boolean borderOverlay;
    private int fillColor = Color.TRANSPARENT;
    /** When false the picture is drawn as a plain (square) image. */
    private boolean circle = true;

    public ZhCircleImageView(Context context) {
        this(context, null);
    }

    public ZhCircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZhCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            // Attributes are read only when inflated with an AttributeSet; views created in code
            // keep the field defaults.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ZhCircleImageView, defStyle, 0);
            borderWidth = a.getDimensionPixelSize(R.styleable.ZhCircleImageView_civ_border_width, 0);
            borderColor = a.getColor(R.styleable.ZhCircleImageView_civ_border_color, Color.BLACK);
            borderOverlay = a.getBoolean(R.styleable.ZhCircleImageView_civ_border_overlay, false);
            fillColor = a.getColor(R.styleable.ZhCircleImageView_civ_fill_color, Color.TRANSPARENT);
            a.recycle();
        }
        borderPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    public void setCircle(boolean circle) {
        if (this.circle != circle) {
            this.circle = circle;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!circle) {
            super.onDraw(canvas);
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // Without overlay, the image circle shrinks by the border width. For example, a 100px view
        // with a 4px border gives radius 46.
        float imageRadius = borderOverlay ? radius : radius - borderWidth;
        // A transparent fill is skipped entirely.
        if (fillColor != Color.TRANSPARENT) {
            fillPaint.setColor(fillColor);
            canvas.drawCircle(cx, cy, imageRadius, fillPaint);
        }
        clipPath.reset();
        // Clamped at 0 for a border wider than the radius.
        clipPath.addCircle(cx, cy, Math.max(0, imageRadius), Path.Direction.CW);
        // The clip covers only the image, so the border drawn after the restore is not cut off.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (borderWidth > 0) {
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            // A stroke is centered on its path, so insetting by half the width keeps the ring
            // inside the view. For example, a 100px view with a 4px border draws at radius 48,
            // covering 46 to 50.
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
        }
    }
}
