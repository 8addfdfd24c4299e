/*
 * Sizes an ImageView so its two sides keep a fixed proportion: one side is taken from the parent's
 * measure spec and the other is computed from it. The ratio and the side to keep are read once in
 * the constructors from the AutoRatioImageView styleable attributes. A negative ratio makes the
 * view copy the drawable's intrinsic proportions instead.
 */
package com.meldenix.amoffice.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.meldenix.amoffice.R;

public class AutoRatioImageview extends ImageView {
    /**
     * A value of 0 keeps the measured width and derives the height; any other value keeps the
     * measured height and derives the width.
     */
    private int mPrefer;
    /**
     * Height divided by width; the default of -1 makes onMeasure use the drawable's intrinsic
     * size.
     */
    private float mRatio;

    public AutoRatioImageview(Context context) {
        super(context);
        this.mRatio = -1.0f;
        this.mPrefer = 0;
    }

    public AutoRatioImageview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mRatio = -1.0f;
        this.mPrefer = 0;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AutoRatioImageView);
        if (array != null) {
            // Attribute index 0 is the ratio and index 1 is the preferred side; the array is
            // recycled once both are read.
            this.mRatio = array.getFloat(0, -1.0f);
            this.mPrefer = array.getInt(1, 0);
            array.recycle();
        }
    }

    public AutoRatioImageview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mRatio = -1.0f;
        this.mPrefer = 0;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AutoRatioImageView, defStyle, 0);
        if (array != null) {
            this.mRatio = array.getFloat(0, -1.0f);
            this.mPrefer = array.getInt(1, 0);
            array.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (this.mRatio < 0.0f) {
            // Without a drawable there is no proportion to copy, so standard ImageView measuring
            // applies.
            if (getDrawable() == null) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            int w = getDrawable().getIntrinsicWidth();
            int h = getDrawable().getIntrinsicHeight();
            // Example: a 200x100 drawable in a spec 400 pixels wide with mPrefer 0 measures 400 x
            // (400*100/200) = 400x200.
            if (this.mPrefer == 0) {
                setMeasuredDimension(measuredWidth, (measuredWidth * h) / w);
                return;
            } else {
                setMeasuredDimension((measuredHeight * w) / h, measuredHeight);
                return;
            }
        }
        int heightSize;
        int widthSize;
        if (this.mPrefer == 0) {
            widthSize = measuredWidth;
        } else {
            widthSize = measuredHeight;
        }
        // Example: ratio 0.5 with mPrefer 0 and width 400 gives height 200; with mPrefer 1 and
        // height 300, the width is 300/0.5 = 600.
        if (this.mPrefer == 0) {
            heightSize = (int) (((float) measuredWidth) * this.mRatio);
        } else {
            heightSize = (int) (((float) measuredHeight) / this.mRatio);
        }
        if (this.mPrefer == 0) {
            setMeasuredDimension(widthSize, heightSize);
        } else {
            // In this branch the names are swapped, so the derived width is passed first and the
            // kept height second.
            setMeasuredDimension(heightSize, widthSize);
        }
    }
}
