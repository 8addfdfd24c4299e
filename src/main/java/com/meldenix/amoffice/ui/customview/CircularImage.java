/*
 * Builds a mask the size of the view for MaskedImage: opaque black inside the inscribed oval and
 * transparent outside it, so a square view yields a circle.
 */
package com.meldenix.amoffice.ui.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class CircularImage extends MaskedImage {
    public CircularImage(Context context) {
        super(context);
    }

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImage(Context context, AttributeSet att, int defStyle) {
        super(context, att, defStyle);
    }

    @Override
    public Bitmap createMask() {
        // The mask is built from the current width and height, so it must be requested after
        // layout; a zero dimension makes createBitmap throw.
        Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths the oval's edge.
        Paint paint = new Paint(1);
        paint.setColor(Color.BLACK);
        float width = (float) getWidth();
        float height = (float) getHeight();
        canvas.drawOval(new RectF(0.0f, 0.0f, width, height), paint);
        return mask;
    }
}
