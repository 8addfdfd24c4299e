/*
 * ImageView that passes its measured width and height to an optional listener at the end of each
 * measure pass, so callers can size content to the view.
 */
package com.meldenix.amoffice.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FileSelectImageView extends ImageView {

    public interface OnMeasureListener {
        void onMeasured(int width, int height);
    }

    private OnMeasureListener onMeasureListener;

    public void setOnMeasureListener(OnMeasureListener onMeasureListener) {
        this.onMeasureListener = onMeasureListener;
    }

    public FileSelectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FileSelectImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The call comes after super.onMeasure, so getMeasuredWidth and getMeasuredHeight return
        // the values from this pass.
        if (onMeasureListener != null) {
            onMeasureListener.onMeasured(
                    getMeasuredWidth(),
                    getMeasuredHeight());
        }
    }
}
