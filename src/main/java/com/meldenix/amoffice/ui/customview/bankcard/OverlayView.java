/*
 * Draws a dimmed camera overlay with a clear card-shaped window, corner brackets, a sliding scan
 * line and a tip text below the window. A layout listener works out the guide rectangle from the
 * measured size and builds the background path. onDraw paints that path, the brackets, the moving
 * line and the text, then asks for a redraw of the guide area after 30 ms, so the line keeps
 * moving 3 px per frame. setIsVerticalCard only changes the frame at the next layout. getCardRect
 * returns null until a layout with nonzero size has run.
 */
package com.meldenix.amoffice.ui.customview.bankcard;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.meldenix.amoffice.R;

public class OverlayView extends View {

	private static final float GUIDE_FONT_SIZE = 24f;
	private static final int CARD_WIDTH = 8;
	private static final int CARD_HEIGHT = 5;
	private static final int GUIDE_STROKE_WIDTH = 2;
	/**
	 * Density relative to 1.5; for example, density 3.0 gives 2.0, so the tip text is 24 * 2 = 48
	 * px.
	 */
	private float mScale = 1.0f;
	private Rect mGuide;

	private Path mLockedBackgroundPath;

	private Paint mGuidePaint = null;
	private Paint mBackgroundPaint = null;
	private Paint mTextPaint = null;

	private boolean mIsVerticalCard = false;
	/**
	 * Y of the scan line's top edge; reset to the guide top on each layout and wrapped inside
	 * onDraw.
	 */
	private int mSlideTop;
	private Rect mSlideRect;

	public void setIsVerticalCard(boolean isVerticalCard) {
		this.mIsVerticalCard = isVerticalCard;
	}

	public Rect getCardRect() {
		return mGuide;
	}

	public OverlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		/* base the scale on the default density of 1.5 */
		mScale = getResources().getDisplayMetrics().density / 1.5f;
		
		addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right,
									   int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				// Before the view is shown, the Rect is unavailable.
				Rect guide = getGuideFrame(getMeasuredWidth(), getMeasuredHeight());
				// getGuideFrame returns null for a zero width or height, so the previous path and
				// guide are kept.
				if (guide == null) {
					return;
				}
				mLockedBackgroundPath = new Path();
				// The outer rectangle runs clockwise and the guide runs counter-clockwise, so
				// under the default non-zero fill the window has winding zero and stays unpainted.
				mLockedBackgroundPath.addRect(new RectF(new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight())), Path.Direction.CW);
				mGuide = guide;
				mSlideTop = mGuide.top;
				mLockedBackgroundPath.addRect(new RectF(mGuide), Path.Direction.CCW);
			}
		});
	}

	@Override
	public void onDraw(Canvas canvas) {
		canvas.save();
		canvas.drawPath(mLockedBackgroundPath, getBackgroundPaint());
		// 绘制竖线
		int length;
		// Each bracket arm is a tenth of the guide's short side; an 800 x 500 horizontal guide
		// gets 50 px arms.
		if (!mIsVerticalCard) {
			//横向的时候
			length = (mGuide.bottom - mGuide.top) / 10;
		} else {
			//竖向的时候
			length = (mGuide.right - mGuide.left) / 10;
		}
		// 左上点
		canvas.drawRect(guideStrokeRect(mGuide.left, mGuide.top, mGuide.left + length, mGuide.top), getGuidePaint());
		// Each corner is two thin rectangles, one horizontal and one vertical, made by thickening
		// a zero-width line.
		canvas.drawRect(guideStrokeRect(mGuide.left, mGuide.top, mGuide.left, mGuide.top + length), getGuidePaint());
		// 右上点
		canvas.drawRect(guideStrokeRect(mGuide.right, mGuide.top, mGuide.right - length, mGuide.top), getGuidePaint());
		canvas.drawRect(guideStrokeRect(mGuide.right, mGuide.top, mGuide.right, mGuide.top + length), getGuidePaint());
		// 左下点
		canvas.drawRect(guideStrokeRect(mGuide.left, mGuide.bottom, mGuide.left + length, mGuide.bottom), getGuidePaint());
		canvas.drawRect(guideStrokeRect(mGuide.left, mGuide.bottom, mGuide.left, mGuide.bottom - length), getGuidePaint());
		// 右下点
		canvas.drawRect(guideStrokeRect(mGuide.right, mGuide.bottom, mGuide.right - length, mGuide.bottom), getGuidePaint());
		canvas.drawRect(guideStrokeRect(mGuide.right, mGuide.bottom, mGuide.right, mGuide.bottom - length), getGuidePaint());
		// 绘制动画
		mSlideTop += 3;
		// With top 200 and bottom 700, the line wraps back to the top after about 167 frames.
		if (mSlideTop >= mGuide.bottom) {
			mSlideTop = mGuide.top;
		}
		if (mSlideRect == null) {
			mSlideRect = new Rect();
		}
		mSlideRect.left = mGuide.left;
		mSlideRect.right = mGuide.right;
		mSlideRect.top = mSlideTop;
		mSlideRect.bottom = mSlideTop + 8;
		BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.scan_line);
		canvas.drawBitmap(drawable.getBitmap(), null, mSlideRect, getGuidePaint());
		// 绘制文字
		final float fontSize = GUIDE_FONT_SIZE * mScale;
		// Moves the origin to the guide's horizontal centre, a fifth of the guide height below its
		// bottom; the text paint is centre-aligned, so x = 0 centres the tip.
		canvas.translate(mGuide.left + (mGuide.width()/2), mGuide.bottom + (mGuide.height()/5));
		canvas.drawText(getResources().getString(R.string.scan_bank_card_tip), 0, fontSize / 2 - 3, getTextPaint());
		// 画布还原
		canvas.restore();
		// 动画效果
		postInvalidateDelayed(30, mGuide.left, mGuide.top, mGuide.right, mGuide.bottom);
	}

	/**
	 * Turns a line into a rectangle that reaches the half-width past both ends and both sides, in
	 * whatever order the ends are given.
	 */
	private Rect guideStrokeRect(int left, int top, int right, int bottom) {
		// half of the stroke width on each side of the line
		int width = (int) (GUIDE_STROKE_WIDTH / 2 * mScale);
		Rect rect = new Rect();
		rect.left = Math.min(left, right) - width;
		rect.right = Math.max(left, right) + width;
		rect.top = Math.min(top, bottom) - width;
		rect.bottom = Math.max(top, bottom) + width;
		return rect;
	}

	private Rect getGuideFrame(int width, int height) {
		if (width == 0 || height == 0) {
			return null;
		}
		
		int swidth, sheight;

		if (mIsVerticalCard) {
			// Vertical card: 3/4 of the height, width in 5:8; height 1600 gives 1200 x 750.
			sheight = (height / 4) * 3;
			swidth = (sheight / CARD_WIDTH) * CARD_HEIGHT;
		} else {
			final int orientation = getResources().getConfiguration().orientation;
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				// Portrait: 80% of the width in 8:5; width 1080 gives 864 x 540.
				swidth = (int) (width * 0.8);
				sheight = (swidth / CARD_WIDTH) * CARD_HEIGHT;
			} else {
				sheight = (int) (height * 0.8);
				// Landscape: 80% of the height, width widened to 8:5.
				swidth = (sheight / CARD_HEIGHT) * CARD_WIDTH; 
			}
		}

		// Centres the frame in the view.
		final int left = (width - swidth) / 2;
		final int top = (height - sheight) / 2;
		return new Rect(left, top, left + swidth, top + sheight);
	}

	private Paint getBackgroundPaint() {
		// This only needs to be created once in order to speed up drawing time.
		if (mBackgroundPaint != null) {
			return mBackgroundPaint;
		}
		mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mBackgroundPaint.clearShadowLayer();
		mBackgroundPaint.setStyle(Paint.Style.FILL);
		mBackgroundPaint.setColor(0xbb000000);
		// This replaces the 0xbb alpha from the colour, so the shade is black at 200/255.
		mBackgroundPaint.setAlpha(200);
		return mBackgroundPaint;
	}

	private Paint getGuidePaint() {
		if (mGuidePaint != null) {
			return mGuidePaint;
		}
		mGuidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mGuidePaint.clearShadowLayer();
		mGuidePaint.setStyle(Paint.Style.FILL);
		mGuidePaint.setColor(getResources().getColor(R.color.scan_corner));
		return mGuidePaint;
	}

	private Paint getTextPaint() {
		if (mTextPaint != null) {
			return mTextPaint;
		}
		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.clearShadowLayer();
		mTextPaint.setColor(Color.WHITE);
		mTextPaint.setStyle(Paint.Style.FILL);
		mTextPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
		mTextPaint.setAntiAlias(true);
		mTextPaint.setShadowLayer(1.5f, 0.5f, 0.0f, Color.HSVToColor(200, new float[] { 0.0f, 0.0f, 0.0f }));
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTextSize(GUIDE_FONT_SIZE * mScale);
		mTextPaint.setColor(Color.WHITE);

		return mTextPaint;
	}
}
