/*
 * Draws a scanning overlay over a camera preview. The overlay is a square frame centred on the
 * screen, a translucent mask over everything outside it, and L-shaped marks at its four corners. A
 * CaptureActivity must be attached with setActivity before the first onDraw, because the screen
 * size comes from its window manager. drawResultBitmap stores a bitmap and invalidates, so the
 * next onDraw paints that bitmap instead of the mask and marks. drawViewfinder clears the bitmap
 * to bring the live overlay back.
 */
package com.zenmerel.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.zenmerel.R;
import com.zenmerel.android.CaptureActivity;
import com.zenmerel.barcode.Cache;

import java.util.Collection;
import java.util.HashSet;

/**
 *
 * This view is overlaid on top of the camera preview. It adds the viewfinder
 * rectangle with its corner marks and partial transparency outside it.
 *
 */
public final class ViewfinderView extends View {

    /**
     * One paint serves every shape, and each branch of onDraw sets the colour and alpha it needs
     * before drawing.
     */
    private final Paint mPaint;
    /**
     * When this is non-null, onDraw paints it instead of the overlay. drawResultBitmap sets it and
     * drawViewfinder clears it.
     */
    private Bitmap mResultBitmap;
    private final int mMaskColor;
    private final int mFrameColor1;
    /**
     * Static, so all instances share it and each constructor overwrites it with its own display
     * density.
     */
    private static float density;
    public CaptureActivity activity;
    /**
     * A HashSet, so adding an equal point twice keeps one copy; 5 is only the initial capacity.
     */
    private Collection<ResultPoint> possibleResultPoints = new HashSet<ResultPoint>(5);
    private Context context;
    int width = 0;
    int height = 0;
    /**
     * Scanning rectangle in screen pixels, built on the first onDraw and then kept for the life of
     * the view.
     */
    Rect frame = null;
    private int CrossRate;
    /**
     * Length in pixels of each corner-mark arm, 25 scaled by density; at density 3 it is 75.
     */
    private int ScreenRate;
    /**
     * Thickness of the horizontal corner arms; CORNER_WIDTH sets the thickness of the vertical
     * arms.
     */
    private static final int CROSS_WIDTH = 10;
    private static final int CORNER_WIDTH = 10;

    public ViewfinderView(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        density = context.getResources().getDisplayMetrics().density;
        ScreenRate = (int) (25 * density);
        CrossRate = (int) (100 * density);
        mPaint = new Paint();
        Paint laserpaint = new Paint();
        Rect lineRect = new Rect();
        Resources resources = getResources();
        mMaskColor = resources.getColor(R.color.viewfinder_mask);
        mFrameColor1 = resources.getColor(R.color.viewfinder_frame1);
    }

    /**
     * setActivity must be called before the first draw, because the screen size is read through
     * activity.
     */
    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        // Screen size is read from the activity's default display on every draw, not from the
        // view's own bounds, so the mask spans the whole display.
        height = activity.getWindowManager().getDefaultDisplay().getHeight();
        width = activity.getWindowManager().getDefaultDisplay().getWidth();
        if (frame == null) {
            // Both sides use four fifths of the width, which gives a square centred on screen. For
            // 1080x1920 the side is 864, the offsets are 108 and 528, and the frame is (108, 528,
            // 972, 1392).
            int Width = width * 4 / 5;
            int Height = width * 4 / 5;
            int leftOffset = (width - Width) / 2;
            int topOffset = (height - Height) / 2;
            frame = new Rect(leftOffset, topOffset, leftOffset + Width, topOffset + Height);
        }
        if (mResultBitmap != null) {
            // Draw the opaque result bitmap over the scanning rectangle
            mPaint.setAlpha(683 - 428);
            canvas.drawBitmap(mResultBitmap, frame.left, frame.top, mPaint);
        } else {
            // Darken the area outside the frame
            mPaint.setColor(mMaskColor);
            // 631 - 486 is 145, which leaves the mask partly see-through over the preview.
            mPaint.setAlpha(631 - 486);
            // Full-width strips above and below, then left and right strips limited to the frame's
            // height, so the four bands never overlap.
            canvas.drawRect(0, 0, width, frame.top, mPaint);
            canvas.drawRect(0, frame.bottom, width, height, mPaint);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom, mPaint);
            canvas.drawRect(frame.right, frame.top, width, frame.bottom, mPaint);
            // slideTop is fixed once at the frame's vertical middle, and isFirst stops later draws
            // from recomputing it.
            if (!isFirst) {
                isFirst = true;
                slideTop = (frame.bottom - frame.top) / 2 + frame.top;
            }
            mPaint.setColor(mFrameColor1);
            // Each corner gets two rectangles that meet at the corner, one along each edge, each
            // ScreenRate long. The order is top-left, top-right, bottom-left, bottom-right.
            canvas.drawRect(frame.left + Cache.dip2px(context, 0),
                    frame.top + Cache.dip2px(context, 0), frame.left + ScreenRate
                            + Cache.dip2px(context, 0), frame.top + CROSS_WIDTH
                            + Cache.dip2px(context, 0), mPaint);
            canvas.drawRect(frame.left + Cache.dip2px(context, 0),
                    frame.top + Cache.dip2px(context, 0), frame.left + Cache.dip2px(context, 0)
                            + CORNER_WIDTH, frame.top + Cache.dip2px(context, 0) + ScreenRate, mPaint);
            canvas.drawRect(frame.right - Cache.dip2px(context, 0) - ScreenRate,
                    frame.top + Cache.dip2px(context, 0), frame.right - Cache.dip2px(context, 0),
                    frame.top + Cache.dip2px(context, 0) + CORNER_WIDTH, mPaint);
            canvas.drawRect(frame.right - Cache.dip2px(context, 0) - CORNER_WIDTH,
                    frame.top + Cache.dip2px(context, 0), frame.right - Cache.dip2px(context, 0),
                    frame.top + Cache.dip2px(context, 0) + ScreenRate, mPaint);
            canvas.drawRect(frame.left + Cache.dip2px(context, 0), frame.bottom
                    - Cache.dip2px(context, 0) - CORNER_WIDTH, frame.left + Cache.dip2px(context, 0)
                    + ScreenRate, frame.bottom - Cache.dip2px(context, 0), mPaint);
            canvas.drawRect(frame.left + Cache.dip2px(context, 0),
                    frame.bottom - Cache.dip2px(context, 0) - ScreenRate, frame.left
                            + Cache.dip2px(context, 0) + CORNER_WIDTH, frame.bottom
                            - Cache.dip2px(context, 0), mPaint);
            canvas.drawRect(frame.right - Cache.dip2px(context, 0) - ScreenRate, frame.bottom
                    - Cache.dip2px(context, 0) - CORNER_WIDTH, frame.right
                    - Cache.dip2px(context, 0), frame.bottom - Cache.dip2px(context, 0), mPaint);
            canvas.drawRect(frame.right - Cache.dip2px(context, 0) - CORNER_WIDTH,
                    frame.bottom - Cache.dip2px(context, 0) - ScreenRate, frame.right
                            - Cache.dip2px(context, 0), frame.bottom - Cache.dip2px(context, 0), mPaint);
            mPaint.setColor(0xFF00FF00);
            mPaint.setAlpha(0xC8);
        }
    }

    /**
     * Stores the activity whose display onDraw measures; onDraw uses it without a null check.
     */
    public void setActivity(CaptureActivity activity) {
        this.activity = activity;
    }

    private int slideTop;
    boolean isFirst;

    /**
     * Drops any result bitmap and invalidates, so the next onDraw shows the mask and corner marks
     * again.
     */
    public void drawViewfinder() {
        this.mResultBitmap = null;
        invalidate();
    }

    /**
     * Draw a bitmap instead of the live scanning display.
     *
     * @param barcode An image of the decoded barcode.
     */
    public void drawResultBitmap(Bitmap barcode) {
        // The bitmap is kept by reference and replaces the overlay from the next onDraw until
        // drawViewfinder clears it.
        mResultBitmap = barcode;
        invalidate();
    }

    /**
     * Set semantics ignore a point equal to one already stored.
     */
    public void addPossibleResultPoint(ResultPoint point) {
        possibleResultPoints.add(point);
    }

}
