/*
 * Draws the crop frame over the avatar image: a vertically centred square whose side is the view
 * width less twice the horizontal padding, with the outside shaded and a white outline. It
 * computes the same square as ClipZoomImageView from width, height and padding, so the two line up
 * when their size and padding are equal.
 */
package com.meldenix.amoffice.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * The frame of the avatar cropper: a square as wide as the view minus the horizontal padding on
 * each side, centred vertically, with the area outside it dimmed.
 */
public class ClipImageBorderView extends View {

    private int horizontalPadding;
    private final int borderWidth;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ClipImageBorderView(Context context) {
        this(context, null);
    }

    public ClipImageBorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipImageBorderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // One density-independent pixel converted to screen pixels for the outline stroke.
        borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics());
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        int side = width - 2 * horizontalPadding;
        int top = (height - side) / 2;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#AA000000"));
        // The four rectangles are the band above, the band below and the strips left and right of
        // the square, so the shade never covers the square. With width 1080, height 1920 and
        // padding 40, the square spans 40..1040 across and 460..1460 down.
        canvas.drawRect(0, 0, width, top, paint);
        canvas.drawRect(0, top + side, width, height, paint);
        canvas.drawRect(0, top, horizontalPadding, top + side, paint);
        canvas.drawRect(width - horizontalPadding, top, width, top + side, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(borderWidth);
        canvas.drawRect(horizontalPadding, top, width - horizontalPadding, top + side, paint);
    }
}
