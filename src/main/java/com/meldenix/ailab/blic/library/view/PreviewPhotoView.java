package com.meldenix.ailab.blic.library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Overlay of the captcha camera: darkens the preview outside the focus strip, outlines the strip,
 * and once a result is read ({@link #showInnerBorder}) draws a second, green border inside it.
 */
public class PreviewPhotoView extends View {

    /** Set by the camera screen when the strip has been recognised; it invalidates the view. */
    public static boolean showInnerBorder = false;

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF focusRect;
    private float lineWidth = 3f;

    public PreviewPhotoView(Context context) {
        this(context, null);
    }

    public PreviewPhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maskPaint.setColor(Color.argb(0x99, 0, 0, 0));
        maskPaint.setStyle(Paint.Style.FILL);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        innerPaint.setColor(Color.parseColor("#21C45E"));
        innerPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * The strip to keep clear, in this view's pixels, and the border width; widths below one
     * pixel are drawn one pixel wide.
     */
    public void setFocus(RectF rect, float lineWidth) {
        this.focusRect = rect == null ? null : new RectF(rect);
        this.lineWidth = Math.max(1f, lineWidth);
        borderPaint.setStrokeWidth(this.lineWidth);
        innerPaint.setStrokeWidth(this.lineWidth * 2);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (focusRect == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        canvas.drawRect(0, 0, width, focusRect.top, maskPaint);
        canvas.drawRect(0, focusRect.bottom, width, height, maskPaint);
        canvas.drawRect(0, focusRect.top, focusRect.left, focusRect.bottom, maskPaint);
        canvas.drawRect(focusRect.right, focusRect.top, width, focusRect.bottom, maskPaint);
        canvas.drawRect(focusRect, borderPaint);
        if (showInnerBorder) {
            float inset = lineWidth * 3;
            canvas.drawRect(focusRect.left + inset, focusRect.top + inset,
                    focusRect.right - inset, focusRect.bottom - inset, innerPaint);
        }
    }
}
