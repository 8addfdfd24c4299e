/*
 * Feeds the recorder a placeholder video: a black frame with centred white text, redrawn about
 * every 30 ms onto the caller's Surface from a dedicated HandlerThread. setText must be called
 * with non-empty text before start, or start does nothing. start creates the thread if needed and
 * queues the draw loop, and stop cancels the loop and quits the thread. Output size is the full
 * real display size measured at construction.
 */
package com.jm.voiptoolkit.recorder;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

public class ThumbnailProvider implements AVRecorder.IVideoProvider {
    /**
     * Held weakly so the provider does not keep the surface alive; a collected surface turns each
     * draw into a no-op.
     */
    private WeakReference<Surface> mSurface;
    private String mText;
    private int mWidth;
    private int mHeight;

    private HandlerThread mDrawThread;
    private Handler mHandler;

    /**
     * Reschedules itself after each frame; removing first keeps at most one pending copy in the
     * queue.
     */
    private Runnable mDrawRunnable = new Runnable() {
        @Override
        public void run() {
            drawThumbnailToSurface();
            mHandler.removeCallbacks(mDrawRunnable);
            mHandler.postDelayed(mDrawRunnable, 30);
        }
    };

    public ThumbnailProvider(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dpi = new DisplayMetrics();
        if (null != wm) {
            wm.getDefaultDisplay().getRealMetrics(dpi);
        } else {
            dpi = Resources.getSystem().getDisplayMetrics();
        }

        mWidth = dpi.widthPixels;
        mHeight = dpi.heightPixels;
    }

    public void setText(String text) {
        mText = text;
    }

    @Override
    public void start(Surface surface) {
        if (null == surface || TextUtils.isEmpty(mText))
            return;

        mSurface = new WeakReference<>(surface);

        // The draw thread is created on the first start after construction or stop, and reused until stop.
        if (null == mDrawThread) {
            mDrawThread = new HandlerThread("DrawerThread");
            mDrawThread.start();
            mHandler = new Handler(mDrawThread.getLooper());
        }

        // Clearing before posting means repeated start calls restart the 30 ms timer rather than
        // stacking extra loops.
        mHandler.removeCallbacks(mDrawRunnable);
        mHandler.postDelayed(mDrawRunnable, 30);
    }

    @Override
    public void stop() {
        if (null == mDrawThread)
            return;
        mHandler.removeCallbacks(mDrawRunnable);
        // quitSafely lets an already-due message finish; nulling the thread makes the next start
        // build a fresh one.
        mDrawThread.quitSafely();
        mDrawThread = null;
    }

    @Override
    public int getVideoWidth() {
        return mWidth;
    }

    @Override
    public int getVideoHeight() {
        return mHeight;
    }

    private void drawThumbnailToSurface() {
        if (null != mSurface) {
            Surface surface = mSurface.get();
            if (null != surface) {
                Canvas canvas = surface.lockCanvas(null);
                Rect rect = new Rect(0, 0, mWidth, mHeight);
                Paint paint = new Paint();
                paint.setColor(Color.BLACK);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRect(rect, paint);

                TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                textPaint.setColor(Color.WHITE);
                // Size 100 is in raw pixels and is not scaled by screen density.
                textPaint.setTextSize(100);
                textPaint.setStyle(Paint.Style.FILL);
                textPaint.setAntiAlias(true);
                textPaint.setTextAlign(Paint.Align.LEFT);

                // The layout width is the canvas width, so the horizontal translate is zero and
                // ALIGN_CENTER does the centring. Vertically the block is centred, then raised 350
                // px: a canvas height of 2000 and a layout height of 120 give (2000 - 120) / 2 -
                // 350 = 590.
                StaticLayout textLayout = new StaticLayout(mText, textPaint,
                        canvas.getWidth(), Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
                canvas.translate((canvas.getWidth() - textLayout.getWidth()) / 2,
                        (canvas.getHeight() - textLayout.getHeight()) / 2 - 350);
                textLayout.draw(canvas);

                surface.unlockCanvasAndPost(canvas);
            }
        }
    }
}
