/*
 * Draws a bitmap at its top-left corner with an alpha fixed at construction. Both constructors
 * take the bitmap from a BitmapDrawable, so any other drawable type fails with a
 * ClassCastException.
 */
package com.meltara.zh.yst.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class StateDrawable extends Drawable {

    /**
     * Set only by the constructors. Paint accepts 0 (transparent) to 255 (opaque).
     */
    private int alpha = 255;

    private Paint paint = new Paint();

    private Bitmap bitmap;

    public StateDrawable(int resId, int alpha,Context context) {
        Drawable drawable = context.getResources().getDrawable(resId);
        bitmap = ((BitmapDrawable) drawable).getBitmap();
        this.alpha = alpha;
    }

    public StateDrawable(Drawable drawable, int alpha) {
        bitmap = ((BitmapDrawable) drawable).getBitmap();
        this.alpha = alpha;
    }


    @Override
    public void draw(Canvas canvas) {
        if (bitmap != null) {
            paint.setAlpha(alpha);
            // Drawn at 0,0 at the bitmap's natural size; the drawable's bounds are not applied.
            canvas.drawBitmap(bitmap, 0, 0, paint);
        }
    }

    @Override
    public void setAlpha(int i) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return 0;
    }
}
