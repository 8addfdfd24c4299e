/*
 * Draws a faint watermark of two text lines repeated across a grid tilted 45 degrees
 * counterclockwise. The layout comes from the screen's pixel size rather than the drawable's
 * bounds. The grid spans up to twice the longer screen side so the tilted pattern covers the view.
 * Text is black at alpha 31 of 255.
 */
package com.meldenix.amoffice.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.meldenix.amoffice.R;

public class WatermarkDrawable extends Drawable {

    private Context context;
    private String primaryText;
    private String secondaryText;

    public WatermarkDrawable(Context context, String primaryText, String secondaryText) {
        this.context = context;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    @Override
    public void draw(Canvas canvas) {
        int wThick = this.context.getResources().getDisplayMetrics().widthPixels;
        int mHeight = this.context.getResources().getDisplayMetrics().heightPixels;
        // Saved so restore() at the end undoes the rotation and translation.
        canvas.save();
        canvas.rotate(-45f);


        int max = (wThick < mHeight) ? mHeight : wThick;
        // The shift moves the rotated grid over the visible area. On a 1080x1920 screen, max is
        // 1920, rotateX is 2688 and halfW is 540, so the canvas moves by (-2148, -960).
        float rotateX = 1.4f * (float) max;
        float halfW = wThick / 2;
        if (rotateX > halfW) {
            canvas.translate(-(rotateX - halfW), -(mHeight / 2));
        } else {
            canvas.translate(halfW - rotateX, -(mHeight / 2));
        }
        // Odd rows start this far to the right, staggering them against even rows.
        int mSpanX = max / 6;
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.BLACK);
        textPaint.setAlpha(31);
        Rect primaryBounds = new Rect();
        Rect secondaryBounds = new Rect();
        int curR = 0;
        int curC = 0;
        for (int row = 0; row < 50; row++) {
            for (int col = 0; col < 50; col++) {
                int currentX = curC;
                int currentY = curR;
                // Each line is measured at its own text size. The secondary line is drawn 28 px
                // plus its own height below the primary line's baseline.
                textPaint.setTextSize(this.context.getResources().getDimensionPixelSize(R.dimen.ts18));
                textPaint.getTextBounds(primaryText, 0, primaryText.length(), primaryBounds);
                canvas.drawText(primaryText, currentX, primaryBounds.height() + currentY, textPaint);
                textPaint.setTextSize(this.context.getResources().getDimensionPixelSize(R.dimen.ts13));
                textPaint.getTextBounds(secondaryText, 0, secondaryText.length(), secondaryBounds);
                int dpI = 28;
                canvas.drawText(secondaryText, currentX, primaryBounds.height() + secondaryBounds.height() + dpI + currentY, textPaint);
                // Columns step by 1.5 times the width of the wider line.
                if (primaryBounds.width() < secondaryBounds.width()) {
                    int mSpanY = (int) (secondaryBounds.width() * 1.5);
                    curC = curC + mSpanY;
                } else {
                    int mSpanY = (int) (primaryBounds.width() * 1.5);
                    curC = curC + mSpanY;
                }
                if (max * 2 < curC) {
                    break;
                }
            }
            // Row k starts at k times the sum of two primary heights, the secondary height, 30 px
            // and mSpanX. The 50-row and 50-column limits cap the work when the breaks are not
            // reached.
            curC = ((row + 1) % 2 == 0) ? 0 : mSpanX;
            int mSpanY = (row + 1) * (primaryBounds.height() + primaryBounds.height() + secondaryBounds.height() + 30 + mSpanX);
            curR = mSpanY;
            if (max * 2 < curR) {
                break;
            }
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

}
