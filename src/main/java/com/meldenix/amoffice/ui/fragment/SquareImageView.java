/*
 * Square image view: its height is measured from the same constraint as its width, so each grid
 * cell comes out as tall as it is wide.
 */
package com.meldenix.amoffice.ui.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 正方形的图片
 */
public class SquareImageView extends ImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec in both slots gives a square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

}
