/*
 * Draws an ImageSpan's drawable vertically centred on the midpoint of the text's ascent and
 * descent instead of on the baseline.
 */
package com.talnolin.ipsa.punchtheclock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

public class VerticalImageSpan extends ImageSpan {
    /**
     * @param context 上下文环境
     * @param rId     图片索引
     */
    public VerticalImageSpan(Context context, @DrawableRes int rId) {
        super(context, rId);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // ascent is negative, so (2y + descent + ascent)/2 is the text's vertical centre. With
        // y=100, ascent=-40, descent=10 the centre is 85; a 20-pixel-high drawable is shifted up
        // 10 to transY=75.
        int transY = (y +  y + fm.descent + fm.ascent) / 2 -
                drawable.getBounds().bottom / 2;
        // save and restore undo the translation so later drawing on the canvas is not offset.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
