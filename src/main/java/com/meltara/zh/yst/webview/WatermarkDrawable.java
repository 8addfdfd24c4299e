/*
 * Paints a diagonal tiled watermark: rows of the given text with a timestamp beneath, in
 * translucent black, rotated by -45 degrees. The layout is sized from the screen rather than from
 * the drawable's bounds. Rows alternate their starting x to stagger the tiles. Tiling stops once x
 * or y passes twice the longer screen side, or after 50 rows of at most 50 tiles.
 */
package com.meltara.zh.yst.webview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.meltara.zh.yst.common.util.TimeUtils;

public class WatermarkDrawable extends Drawable {
    private String watermarkText;
    private String timeText;
    private Context context;

    public WatermarkDrawable(Context context, String text) {
        this.context = context;
        this.watermarkText = text;
        // The time is captured once, so every redraw shows the construction time.
        this.timeText = TimeUtils.yyyy_MM_DD_HH_mm_ss_format(System.currentTimeMillis());
    }

    @Override
    public void draw(Canvas canvas) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        canvas.save();
        canvas.rotate(-45);
        canvas.drawColor(Color.TRANSPARENT);

        // mLenght is the longer screen side.
        int mLenght = screenWidth < screenHeight ? screenHeight : screenWidth;

        // Since mLenght is at least screenWidth, this branch runs for any positive width. On a
        // 1080x1920 screen it shifts by -(2688 - 540) = -2148 in x and by -960 in y.
        if (1.4f * mLenght > screenWidth / 2) {
            canvas.translate(-(1.4f * mLenght - screenWidth / 2), -screenHeight / 2);
        } else {
            canvas.translate(screenWidth / 2 - 1.4f * mLenght, -screenHeight / 2);
        }

        // One sixth of the longer side, 320 on 1080x1920, used both as the row indent and as an
        // extra row gap.
        int spacing = mLenght / 6;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#1F000000"));

        Rect rectMessage = new Rect();
        Rect rectTime = new Rect();
        int count = 50;

        int mWidth = 0;
        int mHeight = 0;
        for (int i = 0; i < count; i++) {
            for (int j = 0; j < count; j++) {
                paint.setTextSize(68);
                paint.getTextBounds(watermarkText, 0, watermarkText.length(), rectMessage);
                canvas.drawText(watermarkText, mWidth, mHeight + rectMessage.height(), paint);
                paint.setTextSize(46);
                paint.getTextBounds(timeText, 0, timeText.length(), rectTime);
                canvas.drawText(timeText, mWidth, mHeight + rectMessage.height() + rectTime.height() + 28, paint);
                // The horizontal step is 1.5 times the wider of the two strings.
                if (rectMessage.width() < rectTime.width()) {
                    mWidth += rectTime.width() * 1.5;
                } else {
                    mWidth += rectMessage.width() * 1.5;
                }
                // Ends the row once x passes twice the longer side, 3840 in the example.
                if (mLenght * 2 < mWidth) {
                    break;
                }
            }
            // Rows start alternately at 0 and at spacing: after row 0 the next starts at spacing,
            // and after row 1 it starts back at 0.
            if ((i + 1) % 2 == 0) {
                mWidth = 0;
            } else {
                mWidth = spacing;
            }
            // Row pitch is twice the text height plus the time height, 30 and spacing, multiplied
            // by the number of rows drawn so far.
            mHeight = (rectMessage.height() + rectMessage.height() + rectTime.height() + 30 + spacing) * (i + 1);

            if (mLenght * 2 < mHeight) {
                break;
            }
        }
        canvas.restore();
        return;
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
