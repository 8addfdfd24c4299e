/*
 * Draws a scrolling strip of up to 50 level values as vertical rounded bars, each centred on the
 * view's middle and scaled to its height. putValue clamps the new value, drops the oldest when
 * full, smooths large jumps and calls invalidate, which leads to onDraw.
 */
package com.meldenix.ystnote.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedList;

public class VoiceLineView extends View
{
    private int lineColor = Color.parseColor("#88C539");
    private int lineWidth = 6;
    private int lineSpace = 10;
    private int maxLineCount = 50;

    /**
     * Created by the first putValue call; oldest value first.
     */
    private LinkedList<Double> values;

    private Paint paintLine;

    public VoiceLineView(Context context)
    {
        super(context);
        init();
    }

    public VoiceLineView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public VoiceLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        paintLine = new Paint();
        paintLine.setStrokeWidth(lineWidth);
        paintLine.setAntiAlias(true);
        paintLine.setColor(lineColor);
        paintLine.setStrokeCap(Paint.Cap.ROUND);
    }

    public void putValue(double value)
    {
        // Values are clamped to 1..95, so a bar never vanishes or fills the whole height.
        value = value > 95 ? 95 : value;
        value = value <= 1 ? 1 : value;

        if (values == null)
        {
            values = new LinkedList<>();
        }

        if (values.size() >= maxLineCount)
        {
            values.removeFirst();
        }

        // A jump of more than 10 from the previous value is averaged with it: last 20 and new 60
        // store 40.
        if (values.size() != 0 && Math.abs(values.getLast() - value) > 10)
        {
            value = values.getLast() * 0.5 + value * 0.5;
        }

        values.addLast(value);

        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Width is fixed at (6 + 10) * 50 = 800 px so exactly maxLineCount bars fit; height is the
        // size from the spec.
        setMeasuredDimension((lineWidth + lineSpace) * maxLineCount, height);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        if (values != null)
        {
            for (int i = 0; i < values.size(); i++)
            {
                // The bar height is value/100 of the view: in a view 200 px high, 50 gives a 100
                // px bar from y 50 to 150; bar i sits at x = 16 * i + 3.
                float v = (float) (values.get(i) / 100 * this.getHeight());
                float startX = (lineWidth + lineSpace) * i + lineWidth / 2;
                canvas.drawLine(startX, (this.getHeight() - v) / 2, startX,
                        (v + this.getHeight()) / 2, paintLine);
            }
        }
    }
}
