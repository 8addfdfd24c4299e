/*
 * Draws a camera scanning overlay: a full-width band across the middle two fifths of the screen, a
 * translucent mask outside it, inset corner marks and a horizontal scan line. It also places three
 * resource images above the band, below it and near the bottom of the screen. A CaptureActivity
 * must be attached with setActivity before the first onDraw, since the screen size comes from its
 * window manager. drawResultBitmap swaps the whole overlay for a decoded image on the next draw,
 * and drawViewfinder restores the overlay. The frame and the scan-line position are computed on
 * the first overlay draw and reused afterwards.
 */
package com.zenmerel.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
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
 * rectangle with its corner marks and partial transparency outside it, a scan
 * line and hint images around the frame.
 *
 */
public final class ViewfinderView1 extends View {

	/**
	 * Shared by all drawing steps, so the images are drawn with whatever alpha the scan line left
	 * on it.
	 */
	private final Paint mPaint;
	private Bitmap mResultBitmap;
	private final int mMaskColor;
	private final int mFrameColor1;
	/**
	 * Static, so instances share it and each constructor rewrites it.
	 */
	private static float density;// 标准密度
	public CaptureActivity activity;
	private Collection<ResultPoint> possibleResultPoints = new HashSet<ResultPoint>();
	private Context context;
	int width = 0;
	int height = 0;
	/**
	 * Band in screen pixels, created on the first onDraw and reused after that.
	 */
	Rect frame = null;
	/**
	 * Corner arm length, 15 scaled by density; at density 3 it is 45 pixels.
	 */
	private int ScreenRate;
	/**
	 * Thickness in pixels of every corner arm; it is not scaled by density.
	 */
	private static final int CORNER_WIDTH = 5;
	public ViewfinderView1(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
		density = context.getResources().getDisplayMetrics().density;
		ScreenRate = (int) (15 * density);
		mPaint = new Paint();
		Paint laserpaint = new Paint();
		Rect lineRect = new Rect();
		Resources resources = getResources();
		mMaskColor = resources.getColor(R.color.viewfinder_mask);
		mFrameColor1 = resources.getColor(R.color.viewfinder_frame1);
		// Height of the scan line, taken from Cache.dip2px(context, 3).
		widthS = Cache.dip2px(context, 3);
	}

	/**
	 * setActivity must be called before the first draw, because the screen size is read through
	 * activity.
	 */
	@SuppressLint("DrawAllocation")
	@Override
	public void onDraw(Canvas canvas) {
		// Size comes from the activity's display on every draw rather than from the view's bounds.
		height = activity.getWindowManager().getDefaultDisplay().getHeight();
		width = activity.getWindowManager().getDefaultDisplay().getWidth();
		if (frame == null) {
			// The band is full screen width and two fifths of the height, centred vertically. For
			// 1080x1920 its height is 768, topOffset is 576 and the frame is (0, 576, 1080, 1344).
			int Width = width;
			int Height = height * 2 / 5;
			int leftOffset = (width - Width) / 2;
			int topOffset = (height - Height) / 2;
			frame = new Rect(leftOffset, topOffset, leftOffset + Width, topOffset + Height);
		}
		if (mResultBitmap != null) {
			// Draw the opaque result bitmap over the scanning rectangle
			mPaint.setAlpha(255);
			canvas.drawBitmap(mResultBitmap, frame.left, frame.top, mPaint);
		} else {
			// Darken the area outside the frame
			mPaint.setColor(mMaskColor);
			// An alpha of 145 out of 255 keeps the preview visible through the mask.
			mPaint.setAlpha(145);
			// Above, below, then left and right strips limited to the band's height, so the four
			// bands do not overlap.
			canvas.drawRect(0, 0, width, frame.top, mPaint);
			canvas.drawRect(0, frame.bottom, width, height, mPaint);
			canvas.drawRect(0, frame.top, frame.left, frame.bottom, mPaint);
			canvas.drawRect(frame.right, frame.top, width, frame.bottom, mPaint);
			// 扫描
			if (!isFirst) {
				isFirst = true;
				// The middle of the band, for example (1344 - 576) / 2 + 576 = 960; isFirst
				// prevents it from being recomputed.
				slideTop = (frame.bottom - frame.top) / 2 + frame.top;
			}
			mPaint.setColor(mFrameColor1);
			// Every corner mark is inset by Cache.dip2px(context, 15) from both frame edges. Each
			// mark is a horizontal and a vertical rectangle, ScreenRate long and CORNER_WIDTH
			// thick.
			canvas.drawRect(frame.left + Cache.dip2px(context, 15), frame.top + Cache.dip2px(context, 15), frame.left
					+ ScreenRate + Cache.dip2px(context, 15), frame.top + CORNER_WIDTH + Cache.dip2px(context, 15),
					mPaint);
			canvas.drawRect(frame.left + Cache.dip2px(context, 15), frame.top + Cache.dip2px(context, 15), frame.left
					+ Cache.dip2px(context, 15) + CORNER_WIDTH, frame.top + Cache.dip2px(context, 15) + ScreenRate,
					mPaint);
			canvas.drawRect(frame.right - Cache.dip2px(context, 15) - ScreenRate, frame.top
					+ Cache.dip2px(context, 15), frame.right - Cache.dip2px(context, 15), frame.top
					+ Cache.dip2px(context, 15) + CORNER_WIDTH, mPaint);
			canvas.drawRect(frame.right - Cache.dip2px(context, 15) - CORNER_WIDTH,
					frame.top + Cache.dip2px(context, 15), frame.right - Cache.dip2px(context, 15), frame.top
							+ Cache.dip2px(context, 15) + ScreenRate, mPaint);
			canvas.drawRect(frame.left + Cache.dip2px(context, 15), frame.bottom - Cache.dip2px(context, 15)
					- CORNER_WIDTH, frame.left + Cache.dip2px(context, 15) + ScreenRate, frame.bottom
					- Cache.dip2px(context, 15), mPaint);
			canvas.drawRect(frame.left + Cache.dip2px(context, 15), frame.bottom - Cache.dip2px(context, 15)
					- ScreenRate, frame.left + Cache.dip2px(context, 15) + CORNER_WIDTH, frame.bottom
					- Cache.dip2px(context, 15), mPaint);
			canvas.drawRect(frame.right - Cache.dip2px(context, 15) - ScreenRate, frame.bottom
					- Cache.dip2px(context, 15) - CORNER_WIDTH, frame.right - Cache.dip2px(context, 15), frame.bottom
					- Cache.dip2px(context, 15), mPaint);
			canvas.drawRect(frame.right - Cache.dip2px(context, 15) - CORNER_WIDTH, frame.bottom
					- Cache.dip2px(context, 15) - ScreenRate, frame.right - Cache.dip2px(context, 15), frame.bottom
					- Cache.dip2px(context, 15), mPaint);

			// Opaque green, then alpha lowered to 0xC8 (200); the three images below reuse mPaint,
			// so this alpha applies to them too.
			mPaint.setColor(0xFF00FF00);
			mPaint.setAlpha(0xC8);

			// Spans the band minus the same inset on each side, is widthS tall, and has its top at
			// slideTop.
			Rect lineRect = new Rect();
			lineRect.left = frame.left + Cache.dip2px(context, 15);
			lineRect.right = frame.right - Cache.dip2px(context, 15);
			lineRect.top = slideTop;
			lineRect.bottom = slideTop + widthS;
			canvas.drawRect(lineRect.left, lineRect.top, lineRect.right, lineRect.bottom, mPaint);
			// 画 扫描框上方图片
			Bitmap tiaoBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.tiao)).getBitmap();
			Rect tiao = new Rect();
			int tw = tiaoBitmap.getWidth();
			int th = tiaoBitmap.getHeight();
			// Centred horizontally: left is half the leftover width and right adds the image
			// width. The bottom sits one inset above the frame.
			tiao.left = (width - tw) / 2;
			tiao.right = tw + (width - tw) / 2;
			tiao.top = frame.top - Cache.dip2px(context, 15) - th;
			tiao.bottom = frame.top - Cache.dip2px(context, 15);
			// A null source rect draws the whole bitmap, and the destination matches its size, so
			// it is not stretched.
			canvas.drawBitmap(tiaoBitmap, null, tiao, mPaint);
			// 画 扫描框下方图片
			Bitmap fangruBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.fangru)).getBitmap();
			Rect fangru = new Rect();
			int fw = fangruBitmap.getWidth();
			int fh = fangruBitmap.getHeight();
			fangru.left = (width - fw) / 2;
			fangru.right = fw + (width - fw) / 2;
			// Placed below the band by the same inset and centred like the image above.
			fangru.top = frame.bottom + Cache.dip2px(context, 15);
			fangru.bottom = frame.bottom + Cache.dip2px(context, 15) + fh;
			canvas.drawBitmap(fangruBitmap, null, fangru, mPaint);
			// 画 屏幕底部图片
			Bitmap xinmaBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.xinma)).getBitmap();
			Rect xinma = new Rect();
			int xw = xinmaBitmap.getWidth();
			int xh = xinmaBitmap.getHeight();
			xinma.left = (width - xw) / 2;
			xinma.right = xw + (width - xw) / 2;
			// Anchored to the screen bottom, with its bottom edge Cache.dip2px(context, 55) above
			// height.
			xinma.top = height - Cache.dip2px(context, 55) - xh;
			xinma.bottom = height - Cache.dip2px(context, 55);
			canvas.drawBitmap(xinmaBitmap, null, xinma, mPaint);
		}
	}

	/**
	 * Stores the activity whose display onDraw measures.
	 */
	public void setActivity(CaptureActivity activity) {
		this.activity = activity;
	}

	private int slideTop;
	private int widthS;
	boolean isFirst;

	/**
	 * Clears the result bitmap and invalidates, so the overlay is drawn again on the next pass.
	 */
	public void drawViewfinder() {
		this.mResultBitmap = null;
		invalidate();
	}

	/**
	 * Draw a bitmap instead of the live scanning display.
	 *
	 * @param barcode
	 *            An image of the decoded barcode.
	 */
	public void drawResultBitmap(Bitmap barcode) {
		// Held until drawViewfinder runs; invalidate schedules the draw that shows it.
		mResultBitmap = barcode;
		invalidate();
	}

	public void addPossibleResultPoint(ResultPoint point) {
		// Set semantics drop any point equal to one already stored.
		possibleResultPoints.add(point);
	}

}
