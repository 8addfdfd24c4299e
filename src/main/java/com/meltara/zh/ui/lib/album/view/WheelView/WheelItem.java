/*
 * Holds one row of a wheel picker: a rectangle of fixed width and height at a vertical offset,
 * plus a model whose title is drawn inside it. The constructor, adjust and setStartY each rebuild
 * the rect from startY, so onDraw paints at the latest position. A caller moves a row by passing a
 * delta to adjust or an absolute value to setStartY before drawing. Text is centred vertically and
 * placed left, right or centre according to textGravity.
 */
package com.meltara.zh.ui.lib.album.view.WheelView;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;

public class WheelItem
{
    private float startY; // y轴起始值
    private int width; // 宽度
    private int height; // 高度
    private WheelView.WheelSelectModel wheelSelectModel; // 轮盘数据
    private int fontColor; // 字体颜色
    private int fontSize; // 字体大小
    private int textGravity; // 字体居左居右
    private RectF rect = new RectF();
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    
    public WheelItem(float startY,
                     int width,
                     int height,
                     int fontColor,
                     int fontSize,
                     int textGravity,
                     WheelView.WheelSelectModel wheelSelectModel)
    {
        this.startY = startY;
        this.width = width;
        this.height = height;
        this.fontColor = fontColor;
        this.fontSize = fontSize;
        this.wheelSelectModel = wheelSelectModel;
        this.textGravity = textGravity;
        
        // adjust(0) only builds the rect from the initial startY; without it the rect would stay
        // empty until the first move.
        adjust(0);
    }
    
    /**
     * 每次test后需要调用一次，更新每个item
     * 
     * @param distance
     *            ： 增加的距离 负数：向上；正数：向下
     */
    public void adjust(float distance)
    {
        // Deltas accumulate: startY 100 followed by adjust(-30) gives rect top 70 and bottom 70 +
        // height.
        startY += distance;
        rect.left = 0;
        rect.top = startY;
        rect.right = width;
        rect.bottom = (startY + height);
        
    }
    
    /**
     * 每次test后需要调用一次，更新每个item
     * 
     * @param startY
     *            ： start y值
     */
    public void setStartY(float startY)
    {
        this.startY = startY;
        rect.left = 0;
        rect.top = startY;
        rect.right = width;
        rect.bottom = (startY + height);
    }
    
    public float getStartY()
    {
        return startY;
    }
    
    public WheelView.WheelSelectModel getWheelSelectModel()
    {
        return wheelSelectModel;
    }
    
    public void setWheelSelectModel(WheelView.WheelSelectModel wheelSelectModel)
    {
        this.wheelSelectModel = wheelSelectModel;
    }
    
    public void onDraw(Canvas canvas)
    {
        // A null model draws nothing and leaves the row blank.
        if (wheelSelectModel != null)
        {
            mPaint.setTextSize(fontSize);
            mPaint.setColor(fontColor);
            int w = (int) mPaint.measureText(wheelSelectModel.getTitle());
            
            Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
            // Centres the glyph box on the row: baseline = centerY + (bottom - top) / 2 - bottom,
            // so the text extends equally above and below the rect's middle.
            int baseline = (int) (rect.centerY() + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom);
            
            if (textGravity == Gravity.LEFT)
            {
                // 居左显示
                canvas.drawText(wheelSelectModel.getTitle(), height / 3, baseline, mPaint);
            }
            else if (textGravity == Gravity.RIGHT)
            {
                //居右显示
                canvas.drawText(wheelSelectModel.getTitle(),
                                rect.right - w - height / 3,
                                baseline,
                                mPaint);
            }
            else
            {
                //居中显示
                canvas.drawText(wheelSelectModel.getTitle(), rect.centerX() - w / 2, baseline, mPaint);
            }
            
        }
        
    }
}
