/*
 * Draws grid separator lines over a GridView's cells when enabled through setShowLine. The screen
 * size captured once in the constructor picks the layout: a screen wider than tall gets 5 columns
 * by 2 rows, otherwise 2 by 4. Each cell size is the measured view size divided by those counts.
 * Nothing extra is drawn when the flag is off or there are no children.
 */
package com.meldenix.amoffice.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.GridView;

public class GridViewWithLine extends GridView {

	private Paint mPaint = new Paint();
	private boolean mShouldShowLine = false;
	
	/**
	 * Filled only in the constructor, so onDraw keeps using the screen size seen at creation.
	 */
	private DisplayMetrics displayMetrics=new DisplayMetrics();

	public GridViewWithLine(Context context) {
		this(context, null);
	}

	public GridViewWithLine(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GridViewWithLine(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		WindowManager wmManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		wmManager.getDefaultDisplay().getMetrics(displayMetrics);
	}
	
	/**
	 * No redraw is requested here; the new value shows on the next onDraw.
	 */
	public void setShowLine(boolean hasLine) {
		mShouldShowLine = hasLine;
	}	
	
	@Override
	protected void onDraw(Canvas canvas) {
		// The grid's own drawing runs first so the lines land on top of the child views.
		super.onDraw(canvas);
		if(!mShouldShowLine) {
			return ;
		}
		
		int childCount = getChildCount();
		int w = getMeasuredWidth();
		int h = getMeasuredHeight();
		if(displayMetrics.widthPixels>displayMetrics.heightPixels)
		{
			if(childCount > 0 && getChildAt(0) != null){
				int colNum = 5;
				int rowNum = 2;
				// Integer division drops the remainder: width 1003 with 5 columns gives 200, so
				// vertical lines fall at 200, 400, 600, 800 and 1000.
				int col = (w) / colNum;
				int row = (h) / rowNum;			
				mPaint.setColor(0xFFE5E5E5);
				
				mPaint.setStrokeWidth(1);
				// Each line sits at the bottom of a row; the last one, near the bottom edge, is
				// drawn 2 pixels wide and the rest 1.
				for(int i = 0; i < rowNum; i ++) {
					if(i==rowNum-1)
					{
						mPaint.setStrokeWidth(2);
					}else {
						mPaint.setStrokeWidth(1);
					}
					int y = row * (i+1);
					canvas.drawLine(0, y, w, y, mPaint);				
				}
				for(int j = 0; j < colNum; j ++) {
					if(j==colNum-1)
					{
						mPaint.setStrokeWidth(2);
					}else {
						mPaint.setStrokeWidth(1);
					}
					int x = col * (j+1);
					canvas.drawLine(x, 0, x, h, mPaint);
				}		
			}
		}
		else{
			if(childCount > 0 && getChildAt(0) != null){
				int colNum = 2;
				int rowNum = 4;
				int col = (w) / colNum;
				int row = (h) / rowNum;	
				mPaint.setColor(0xFFE5E5E5);
				
				mPaint.setStrokeWidth(1);
				for(int i = 0; i < rowNum; i ++) {
					if(i==rowNum-1)
					{
						mPaint.setStrokeWidth(2);
					}else {
						mPaint.setStrokeWidth(1);
					}
					int y = row * (i+1);
					canvas.drawLine(0, y, w, y, mPaint);				
				}
				
				for(int j = 0; j < colNum; j ++) {
					if(j==colNum-1)
					{
						mPaint.setStrokeWidth(2);
					}else {
						mPaint.setStrokeWidth(1);
					}
					int x = col * (j+1);
					canvas.drawLine(x, 0, x, h, mPaint);
				}
			}
		}
		
	}
}
