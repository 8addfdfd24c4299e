/*
 * Image view that puts any bitmap it gets, directly or inside a BitmapDrawable, into a
 * BubbleDrawable built from its corner and arrow sizes. Other drawables are shown unchanged.
 */
package com.meltara.zh.yst.common.viewsupport;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.meltara.zh.yst.R;

/**
 * 聊天中的图片消息：图片显示在气泡形状中，箭头朝向发送方（setArrowLocation）。
 * 属性 angle、arrowWidth、arrowHeight、arrowPosition 为圆角和箭头尺寸。
 */
public class BubbleImageView extends ImageView {

    private BubbleDrawable.ArrowLocation arrowLocation = BubbleDrawable.ArrowLocation.LEFT;
    private float angle;
    private float arrowWidth;
    private float arrowHeight;
    private float arrowPosition;

    public BubbleImageView(Context context) {
        this(context, null);
    }

    public BubbleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Defaults are dp values turned into pixels; at density 2 that is radius 12px, arrow 12px
        // deep and 20px long, 24px from the edge. Each XML attribute overrides its default.
        float density = context.getResources().getDisplayMetrics().density;
        angle = 6 * density;
        arrowWidth = 6 * density;
        arrowHeight = 10 * density;
        arrowPosition = 12 * density;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BubbleView);
            angle = a.getDimension(R.styleable.BubbleView_angle, angle);
            arrowWidth = a.getDimension(R.styleable.BubbleView_arrowWidth, arrowWidth);
            arrowHeight = a.getDimension(R.styleable.BubbleView_arrowHeight, arrowHeight);
            arrowPosition = a.getDimension(R.styleable.BubbleView_arrowPosition, arrowPosition);
            a.recycle();
        }
    }

    /**
     * Only images set after this call use the new side, because the current drawable is not
     * rebuilt. With null, later bitmaps show as plain BitmapDrawables.
     */
    public void setArrowLocation(BubbleDrawable.ArrowLocation arrowLocation) {
        this.arrowLocation = arrowLocation;
    }

    /**
     * Calls super.setImageDrawable directly so the override below is not entered again; a null
     * bitmap clears the image.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        // The super constructor may set an image before the fields above exist.
        super.setImageDrawable(bm == null || arrowLocation == null ? (bm == null ? null : new BitmapDrawable(getResources(), bm))
                : new BubbleDrawable(bm, arrowLocation, angle, arrowWidth, arrowHeight, arrowPosition));
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // BubbleDrawable is not a BitmapDrawable, so this check does not loop. It converts only
        // drawables that hold a bitmap, and only once arrowLocation is set.
        if (arrowLocation != null && drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            setImageBitmap(((BitmapDrawable) drawable).getBitmap());
        } else {
            super.setImageDrawable(drawable);
        }
    }
}
