/*
 * Draws two curves across the view's width, a sine and a cosine that each span one full period, as
 * short white vertical strokes, and animates them. onSizeChanged fills one height value per pixel
 * column into postions and history. onDraw sets a smoothing filter and calls drawWave, which draws
 * both lists, shifts them left by mSpeed columns, and calls invalidate so that the next frame
 * follows.
 */
package com.meldenix.amoffice.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WaveView extends View {
	/**
	 * Angle step per pixel column, chosen so that mWidth columns cover exactly 2π.
	 */
	private float mCycle;
	private int mHeight;
	private int mWidth;
	/**
	 * One sine value per pixel column, where the index is the column. The list is rotated on every
	 * frame.
	 */
	private List<Float> postions;
	/**
	 * Scratch buffer that is cleared and reused on each frame to carry the items being rotated.
	 */
	private List<Float> temps = new ArrayList<Float>();
	/**
	 * One cosine value per pixel column, a quarter period ahead of postions.
	 */
	private List<Float> history = new ArrayList<Float>();

	/**
	 * Serves both as the amplitude and as the vertical offset used in drawWave.
	 */
	private int WAVEHEIGHT = 40; // 波高
	private int mSpeed = 20;// 波移动的速度

	private Paint mPaint = new Paint();
	private DrawFilter mDrawFilter;

	public WaveView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		mPaint.setAntiAlias(true);
		// Clears no flags and sets anti-alias and bitmap filtering for everything drawn on the
		// canvas it is applied to.
		mDrawFilter = new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(widthMeasureSpec, WAVEHEIGHT);
		mWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		mHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// For example, a width of 360 gives a step of 2π/360, about 0.01745 radians per column.
		mCycle = (float) (2 * Math.PI / mWidth);
		float y;
		postions = new ArrayList<Float>();
		for (int x = 0; x < mWidth; x++) {
			int startY = 0;
			// Values range from -40 to 40. With a width of 360, column 90 gives sin(π/2) = 1, so y
			// = 40.
			y = (float) (WAVEHEIGHT * Math.sin(mCycle * x) + startY);
			postions.add(y);
			Log.i("position", x + "==" + y);
		}
		history = new ArrayList<Float>();
		for (int x = 0; x < mWidth; x++) {
			int startY = 0;
			y = (float) (WAVEHEIGHT * Math.cos(mCycle * x) + startY);
			history.add(y);
			Log.i("history", x + "==" + y);
		}
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.setDrawFilter(mDrawFilter);
		drawWave(canvas);
	}

	public void drawWave(Canvas canvas) {
		for (int x = 0; x < postions.size(); x++) {
			mPaint.setColor(Color.WHITE);
			// The baseline sits at mHeight - 80, and each stroke is 3 px tall. With mHeight 200, y
			// = 40 gives a stroke from 80 to 83, and y = -40 gives one from 160 to 163.
			canvas.drawLine(x, mHeight - postions.get(x) - WAVEHEIGHT * 2, x,
					mHeight - postions.get(x) - WAVEHEIGHT * 2 + 3, mPaint);
			mPaint.setColor(Color.TRANSPARENT);
		}

		for (int x = 0; x < history.size(); x++) {
			mPaint.setColor(Color.WHITE);
			canvas.drawLine(x, mHeight - history.get(x) - WAVEHEIGHT * 2, x,
					mHeight - history.get(x) - WAVEHEIGHT * 2 + 3, mPaint);
			mPaint.setColor(Color.TRANSPARENT);
		}

		// Rotate both wave lists by mSpeed points so the wave moves on each frame
		int m = 0;
		temps.clear();
		// This moves the first mSpeed items to the end. With 360 items and a speed of 20, the item
		// at index 20 becomes index 0, so the curve moves 20 columns left. A list shorter than
		// mSpeed is re-appended in its original order.
		for (Iterator<Float> iterator = postions.iterator(); iterator.hasNext();) {
			temps.add(iterator.next());
			iterator.remove();
			m++;
			if (m == mSpeed) {
				break;
			}
		}
		postions.addAll(temps);
		int h = 0;
		temps.clear();
		for (Iterator<Float> iterator = history.iterator(); iterator.hasNext();) {
			temps.add(iterator.next());
			iterator.remove();
			h++;
			if (h == mSpeed) {
				break;
			}
		}
		history.addAll(temps);
		// Schedules another onDraw, so the wave keeps moving for as long as the view is drawn.
		invalidate();
	}
}
