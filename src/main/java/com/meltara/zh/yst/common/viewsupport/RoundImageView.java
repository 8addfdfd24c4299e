/*
 * An ImageView that clips its content to a rounded rectangle and outlines it with a 1-pixel light
 * grey stroke. The corner size comes from the round_image_angle attribute, the size is cached in
 * onLayout, and onDraw builds the path fresh on every draw.
 */
package com.meltara.zh.yst.common.viewsupport;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.meltara.zh.yst.R;

public class RoundImageView extends ImageView {
    private float width, height;
    private float mAngle;
    private Paint paint;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs,
                    R.styleable.RoundImageView);
            // Defaults to 20 pixels when the attribute is missing. A view built with no attrs
            // keeps 0, so its clip has square corners.
            mAngle = a.getDimension(R.styleable.RoundImageView_round_image_angle, 20.0f);
            a.recycle();
        }
        init(context);
        // Below API 18, clipPath is not supported on hardware-accelerated canvases, so these
        // versions draw in software.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    private void init(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFD1D1D1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path boundPath = null;
        // The view is only clipped when both sides are larger than the corner size. With a corner
        // of 30, a view 25 pixels high is drawn unclipped with no outline. A 100x40 view passes
        // and gets corners of min(30, 20) = 20.
        if (width > mAngle && height > mAngle) {
            // The corner size is limited to half of the shorter side.
            float angle = Math.min(mAngle, Math.min(width, height) / 2);
            boundPath = new Path();
            boundPath.moveTo(angle, 0);
            boundPath.lineTo(width - angle, 0);
            boundPath.quadTo(width, 0, width, angle);
            boundPath.lineTo(width, height - angle);
            boundPath.quadTo(width, height, width - angle, height);
            boundPath.lineTo(angle, height);
            boundPath.quadTo(0, height, 0, height - angle);
            boundPath.lineTo(0, angle);
            boundPath.quadTo(0, 0, angle, 0);
            canvas.clipPath(boundPath);
        }
        super.onDraw(canvas);
        if (boundPath != null) {
            // The outline is drawn after the image, so it sits on top of the clipped edge; the
            // stroke is centred on the path, so half of its width is cut off by the clip.
            canvas.drawPath(boundPath, paint);
        }
    }

}
