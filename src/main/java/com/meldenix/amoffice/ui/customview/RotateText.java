/*
 * Draws TextView content turned a quarter turn clockwise, so it reads top to bottom; measuring and
 * layout stay TextView's own.
 */
package com.meldenix.amoffice.ui.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("NewApi")
public class RotateText extends TextView{

	public RotateText(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}

	public RotateText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RotateText(Context context, AttributeSet attrs) {
		super(context, attrs);	}

	public RotateText(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Rotation alone would push the content to the left of the view; the translate maps local
		// (0,0) to the top-right corner.
		canvas.rotate(90);
		canvas.translate(0, -getWidth());
		super.onDraw(canvas);
	}
}
