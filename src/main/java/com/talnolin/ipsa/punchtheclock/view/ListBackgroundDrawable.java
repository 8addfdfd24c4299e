/*
 * Draws the same block of text lines over and over on a grid of rows and columns, turned around
 * the bounds' centre. The grid covers a square around the centre with twice the diagonal as its
 * side, so no corner stays bare after the rotation. Nothing is drawn for empty or missing labels
 * or zero-sized bounds.
 */
package com.talnolin.ipsa.punchtheclock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import java.util.List;

/**
 * Watermark background: the given lines (e.g. employee number and date) written faintly over
 * the whole area, turned by degrees, repeated row after row.
 */
public class ListBackgroundDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> labels;
    private final int degrees;

    public ListBackgroundDrawable(Context context, List<String> labels, int degrees, int fontSizeSp) {
        this.labels = labels;
        this.degrees = degrees;
        // The alpha byte 0x33 is 51 of 255, so the black text is faint.
        paint.setColor(Color.parseColor("#33000000"));
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, fontSizeSp,
                context.getResources().getDisplayMetrics()));
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int width = bounds.width();
        int height = bounds.height();
        if (labels == null || labels.isEmpty() || width == 0 || height == 0) {
            return;
        }
        // Consecutive labels in one block are 1.5 text sizes apart.
        float lineHeight = paint.getTextSize() * 1.5f;
        float maxWidth = 0;
        for (String label : labels) {
            maxWidth = Math.max(maxWidth, paint.measureText(label));
        }
        // With a 30 px text size, a widest label of 200 px and 2 labels, stepX is 290 and stepY is
        // 2*45+90 = 180.
        float stepX = maxWidth + paint.getTextSize() * 3;
        float stepY = lineHeight * labels.size() + paint.getTextSize() * 3;
        canvas.save();
        // Every coordinate below is in the rotated frame, and restore at the end undoes the
        // rotation for later drawing.
        canvas.rotate(degrees, bounds.exactCenterX(), bounds.exactCenterY());
        // The turned rows must still cover the corners: draw over the diagonal's square.
        int diagonal = (int) Math.sqrt(width * width + height * height);
        float left = bounds.exactCenterX() - diagonal;
        float top = bounds.exactCenterY() - diagonal;
        // For bounds of 300 by 400, the diagonal is 500, so blocks start 500 px before the centre
        // and stop 500 px past it on both axes. Each y is the baseline of a block's first line.
        for (float y = top; y < top + 2 * diagonal; y += stepY) {
            for (float x = left; x < left + 2 * diagonal; x += stepX) {
                float lineY = y;
                for (String label : labels) {
                    canvas.drawText(label, x, lineY, paint);
                    lineY += lineHeight;
                }
            }
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent because the text is semi-transparent and the gaps between blocks are left
        // undrawn.
        return PixelFormat.TRANSLUCENT;
    }
}
