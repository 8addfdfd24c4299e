/*
 * Dims the whole view with a half-transparent colour and leaves one clear circle, placed by
 * dimension resources near the right edge just below the avatar area. Each onDraw paints the dim
 * layer into a fresh bitmap, erases the circle from it with DST_OUT blending, then draws that
 * bitmap onto the view's canvas.
 */
package com.meldenix.amoffice.ui.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import com.meldenix.amoffice.R;

@SuppressLint("NewApi")
public class MaskGuideView extends View {

    private Paint paint = new Paint();

    /**
     * DST_OUT keeps the destination only where the source is transparent, so an opaque shape drawn
     * with it erases those pixels; the source colour itself does not matter.
     */
    PorterDuffXfermode xferMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

    public MaskGuideView(Context context) {
        super(context);

    }

    public MaskGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskGuideView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
    }

    public MaskGuideView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int mlogin_user_rl_margin_top = getResources().getDimensionPixelSize(R.dimen.mlogin_user_rl_margin_top);
        int mlogin_avatar_margin_top = getResources().getDimensionPixelSize(R.dimen.mlogin_avatar_margin_top);
        int mlogin_avatar_width = getResources().getDimensionPixelSize(R.dimen.mlogin_avatar_width);
        int mlogin_padding = getResources().getDimensionPixelSize(R.dimen.mlogin_padding);
        int mlogin_scan_icon_width = getResources().getDimensionPixelSize(R.dimen.mlogin_scan_icon_width);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        // Circle centre x is half an icon width in from the right padding, e.g. width 1080,
        // padding 40, icon 60 gives 1080 - 40 - 30 = 1010.
        int iconX = w - mlogin_padding - mlogin_scan_icon_width/2;
        // Circle centre y stacks the two top margins and the avatar width, then adds half an icon.
        int iconY = mlogin_user_rl_margin_top + mlogin_avatar_margin_top + mlogin_avatar_width + mlogin_scan_icon_width/2;
        //这边要新建一个图层，不然会有一些残留
        Bitmap bitmapCanvas = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvasNew = new Canvas(bitmapCanvas);

        paint.setStrokeWidth(10);
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.transparent_half));
        canvasNew.drawRect(0, 0, w,h,paint);

        paint.setColor(Color.GREEN);
        paint.setXfermode(xferMode);
        paint.setFilterBitmap(false);
        // The radius is the full icon width, so the clear circle is twice as wide as the icon.
        canvasNew.drawCircle(iconX, iconY, mlogin_scan_icon_width , paint);
        // reset restores the default paint settings, including no xfermode, so the bitmap is
        // composited normally.
        paint.reset();

        paint.setXfermode(null);
        canvas.drawBitmap(bitmapCanvas, 0, 0, paint);
        // A new bitmap is allocated on every draw; on a software canvas it is recycled once drawn,
        // while a hardware canvas keeps referring to it after onDraw returns.
        if (!canvas.isHardwareAccelerated()) {
            bitmapCanvas.recycle();
        }
    }
}
