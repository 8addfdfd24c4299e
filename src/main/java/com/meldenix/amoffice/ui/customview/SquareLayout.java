/*
 * A RelativeLayout that measures its height under the same constraint as its width, which gives a
 * square when the width is exact.
 */
package com.meldenix.amoffice.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 正方形布局，根据宽度确定高度
 */
public class SquareLayout extends RelativeLayout {

    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context) {
        super(context);
    }

    /**
     * 以宽度的测量规格同时作为高度的测量规格
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec as the height spec makes an exact 300 px width measure 300 px
        // high too; the real height spec is ignored.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);   //宽高保持一致
    }
}
