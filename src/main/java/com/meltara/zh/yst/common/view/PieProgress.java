/*
 * Circular progress view drawn entirely in onDraw: a filled rounded square behind, a thin
 * one-pixel circle of the configured diameter, and a thick arc over that circle. The arc's sweep
 * follows setProgress, running clockwise from the top. Colors, diameter and arc stroke width come
 * from PieProgressView attributes, with size defaults of 45 dp and 5 dp. onMeasure sizes the view
 * from the diameter plus padding unless the parent fixes the size.
 */
package com.meltara.zh.yst.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.meltara.zh.yst.R;

public class PieProgress extends View {


    private Paint mPaint;
    private Paint mSeekBarPaint;
    private int mBackColor;
    private int mFrontColor;
    /**
     * Circle diameter in pixels; the circle is placed at the top-left padding corner, not centered
     * in the view.
     */
    private int mDiameter;
    /**
     * Stroke width of the progress arc, also used as the corner radius of the background square.
     */
    private int mStoreWidth;
    private Paint mBGPaint;
    private int startAngle;
    private float sweepAngle;
    private final int maxPro;
    private final int minPro;

    public PieProgress(Context context) {
        this(context, null);
    }

    public PieProgress(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public PieProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        startAngle = 270;
        sweepAngle = 0;
        maxPro = 100;
        minPro = 0;
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.PieProgressView);
        mBackColor = t.getColor(R.styleable.PieProgressView_backColor, 0x80cccccc);
        mFrontColor = t.getColor(R.styleable.PieProgressView_frontColor, 0xff000000);
        // applyDimension turns the 45 dp default into pixels, e.g. 90 px at density 2.
        mDiameter = t.getDimensionPixelSize(R.styleable.PieProgressView_diameter, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics
                        ()));
        mStoreWidth = t.getDimensionPixelSize(R.styleable.PieProgressView_storkWidth, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics
                        ()));
        // All attribute values are copied into fields before the TypedArray is recycled, so
        // nothing reads it afterwards.
        t.recycle();
        init(context);
    }

    private void init(Context context) {
        mBGPaint = new Paint();
        mBGPaint.setAntiAlias(true);
        mBGPaint.setColor(mBackColor);
        mBGPaint.setStyle(Paint.Style.FILL);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // One-pixel outline of the full circle, drawn under the progress arc.
        mPaint.setStrokeWidth(1);
        mPaint.setColor(mFrontColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mSeekBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSeekBarPaint.setStrokeWidth(mStoreWidth);
        mSeekBarPaint.setColor(mFrontColor);
        mSeekBarPaint.setStyle(Paint.Style.STROKE);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        /**设置宽度*/
        int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int result = 0;

        // UNSPECIFIED is measured the same way as AT_MOST.
        switch (specModeWidth) {
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
                // Wrap-content width is the diameter plus horizontal padding, e.g. a 90 px
                // diameter with 10 px padding on each side gives 110.
                result = getPaddingLeft() + getPaddingRight() + mDiameter;
                break;
            case MeasureSpec.EXACTLY:
                result = specSizeWidth;
                break;
        }

        int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int specSizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int result2 = 0;

        switch (specModeHeight) {
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
                result2 = getPaddingTop() + getPaddingBottom() + mDiameter;
                break;
            case MeasureSpec.EXACTLY:
                result2 = specSizeHeight;
                break;
        }

        if (mDiameter <= 0) //如果用户测量的时候就没有设置直径，那么从设置的宽高值中选择一个小的作为直径
        {
            mDiameter = specSizeWidth > specSizeHeight ? specSizeHeight : specSizeWidth;
        }
        setMeasuredDimension(result, result2);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Side of the background square: the smaller measured dimension, drawn from the view's
        // top-left corner without padding.
        final int mWidth = width < height ? width : height;

        RectF rectBG = new RectF(0, 0, mWidth, mWidth);
        canvas.drawRoundRect(rectBG, mStoreWidth, mStoreWidth, mBGPaint);

        // The outline uses the attribute diameter from the padding corner, regardless of the
        // measured size.
        RectF rectA = new RectF(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + mDiameter,
                getPaddingTop() + mDiameter);
        canvas.drawArc(rectA, 0, 360, false, mPaint);

        // Half the arc stroke; insetting by it keeps the thick arc inside the outline circle, e.g.
        // a 10 px stroke gives a 5 px inset on each side.
        float m = mStoreWidth / 2f;

        RectF rectB = new RectF(getPaddingLeft() + m, getPaddingTop() + m, getPaddingLeft() + mDiameter - m,
                getPaddingTop() + mDiameter - m);

        canvas.drawArc(rectB, startAngle, sweepAngle, false, mSeekBarPaint);
    }

    /**
     * Values below 0 become 0 and values above 100 become 100, then map to degrees, e.g. 75 gives
     * a 270 degree sweep starting at the top.
     */
    public void setProgress(float progress) {
        if (progress < minPro) {
            progress = 0;
        }
        if (progress > 100) {
            progress = 100;
        }
        sweepAngle = progress / 100 * 360;
        invalidate();
    }
}
