/*
 * Paints the view's text with a left-to-right gradient between two colors read from layout
 * attributes, and rebuilds that gradient whenever layout changes the view's bounds.
 */
package com.meldenix.amoffice.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import com.meldenix.amoffice.R;

/**
 * TextView whose text is painted with a horizontal linear gradient from startColor to endColor.
 */
public class ColorGradientTextView extends TextView {

	private Paint mPaint;
	private LinearGradient mLinearGradient;
	private Matrix mGradientMatrix;
	private int mViewWidth = 0;
	private int mTranslate = 0;
	private final int startColor;
	private final int endColor;
	private  boolean mAnimating = true;

	public ColorGradientTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorGradientTextView);
		// If the attribute is absent, the literal default after it is used; the TypedArray is
		// recycled only after both colors are read.
		startColor = a.getColor(R.styleable.ColorGradientTextView_startColor,0xFFE52225);
		endColor = a.getColor(R.styleable.ColorGradientTextView_endColor,0xFFF49344);
		a.recycle();
	}


	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The gradient depends on getWidth(), so it is rebuilt only when the bounds change.
		if (changed) {
			Paint paint = this.getPaint();
			// Running from x 0 to the width with both y values 0 makes the gradient purely
			// horizontal; at width 200, startColor sits at x 0 and endColor at x 200.
			paint.setShader(new LinearGradient(0, 0, getWidth(), 0, startColor, endColor, Shader.TileMode.CLAMP));
		}
	}


}
