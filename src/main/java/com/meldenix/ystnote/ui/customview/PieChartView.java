/*
 * Draws a pie chart of up to five labelled values, with a leader line and percentage text for each
 * slice. While the user touches a slice, a popup shows that slice's detail text. Values are added
 * and removed by key through synchronized methods and kept in three parallel lists plus a running
 * sum, and each change invalidates the view. onLayout fixes the circle's size and center once,
 * onDraw walks the slices clockwise from 12 o'clock, and getTouchDataIndex repeats the same angle
 * walk to map a touch to a slice.
 */
package com.meldenix.ystnote.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meldenix.ystnote.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 自定义饼状图控件
 */
public class PieChartView extends View {

    //饼状图 颜色
    private static final String [] PIE_COLORS = new String [] {"#ffa16c","#4bb8fe","#ed7d31","#70ad47","#4472c4"};

    //饼状图 半径
    private int pieRadius = 300;

    //饼状图矩形边界范围
    private RectF mPieRect;

    //圆点对应横坐标
    private int pieCenterX;
    //圆点对应纵坐标
    private int pieCenterY;

    //饼状图标记文字popup窗口
    private TextView mTxtPopup;
    /**
     * Replaced in init, which builds the popup that shows the detail text.
     */
    private PopupWindow mPopupWindow = new PopupWindow();

    //饼状图 数据集
    private ArrayList<String> mKeys = new ArrayList<>(PIE_COLORS.length);
    /**
     * mKeys, mValues and mDetail are parallel: index i in each list belongs to the same slice,
     * which is drawn with PIE_COLORS[i].
     */
    private ArrayList<Float> mValues = new ArrayList<>(PIE_COLORS.length);
    private ArrayList<String> mDetail = new ArrayList<>(PIE_COLORS.length);
    /**
     * Running total of mValues, used to turn each value into a share of 360 degrees.
     */
    private float mValueSum = 0f;

    //最大集合个数
    private static int MAX_SIZE = PIE_COLORS.length;

    //画笔
    private Paint mPaint = new Paint();
    private TextPaint mTextPaint = new TextPaint();


    public PieChartView(Context context) {
        super(context);
        init();
    }

    public PieChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PieChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PieChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Geometry is computed only on the first layout; later size changes keep the old center
        // and radius.
        if(mPieRect==null){
            int pieHeight = getHeight();
            int pieWidth = getWidth();
            //饼状图半径 取 宽和高中较短边的三分之一
            if(pieHeight>pieWidth){
                pieRadius = pieWidth/3;
            }else{
                pieRadius = pieHeight/3;
            }
            //计算圆心点坐标
            pieCenterX = pieWidth/2;
            pieCenterY = pieHeight/2;
            //饼状图 矩形边界范围
            mPieRect = new RectF(pieCenterX-pieRadius, pieCenterY- pieRadius, pieCenterX +pieRadius, pieCenterY +pieRadius);
        }
    }

    private void init(){
        //设置画笔风格
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);

        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.parseColor("#666666"));

        mPopupWindow = new PopupWindow();
        mTxtPopup = new TextView(getContext());
        mTxtPopup.setTextColor(getResources().getColor(R.color.white));
        mTxtPopup.setGravity(Gravity.CENTER);
        mTxtPopup.setPadding(20, 10, 20, 10);
        mTxtPopup.setBackgroundResource(R.drawable.bg_border_rectangle);
        mPopupWindow.setContentView(mTxtPopup);
        mPopupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));

    }

    /**
     * 添加饼状图数据
     */
    public synchronized void insertValue(String key, float value, String detail){
        // Once five entries exist, further inserts are dropped, since each slice needs its own
        // PIE_COLORS entry. Duplicate keys are accepted, but removeValue and getValue only reach
        // the first one.
        if(mValues.size() == MAX_SIZE) return;
        mKeys.add(key);
        mValues.add(value);
        mDetail.add(detail);
        mValueSum += value;
        invalidate();
    }

    /**
     * 移除饼状图数据
     */
    public synchronized void removeValue(String key){
        int position = mKeys.indexOf(key);
        if(position!=-1){
            mKeys.remove(position);
            mDetail.remove(position);
            // The removed value is also subtracted from the sum so the other shares stay correct.
            mValueSum -= mValues.remove(position);
            invalidate();
        }
    }

    /**
     * 根据标识 获取指定饼状图数据
     */
    public synchronized Float getValue(String key){
        int position = mKeys.indexOf(key);
        // An unknown key gives NaN rather than null.
        if(position==-1) return Float.NaN;
        return mValues.get(position);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn when there is no data.
        if(mValues.isEmpty()) return;
        //初始(开始)角度
        float baseDegree = -90;
        // Angles follow drawArc: 0 points right and positive angles turn clockwise, so -90 starts
        // at 12 o'clock. For values 1 and 3, the slices start at -90 and 0 and span 90 and 270
        // degrees.
        for(int i=0;i<mValues.size(); i++){
            String key = mKeys.get(i);
            //计算百分比
            float drawScale = mValues.get(i)/mValueSum;
            //根据百分比锁定度数
            float drawDegree = drawScale * 360;
            //标记点距圆心距离
            int tagRadius = pieRadius + 40;
            //标记点对应角度的正弦值
            double drawSin = Math.sin(Math.toRadians(baseDegree + drawDegree/2 + 90));
            //标记点对应x轴坐标
            float drawPointX = (float)(tagRadius*drawSin);
            //标记点对应y轴坐标
            float drawPointY = (float)(-tagRadius*Math.cos(Math.toRadians(baseDegree + drawDegree/2 + 90)));
            //标签横线长度
            float tagLine = 80;
            // The horizontal tag line is 80 px for slices centred at the top or bottom of the
            // circle and shrinks to 40 px at its sides, where |drawSin| is 1.
            float width = (float) (tagLine - 40 * Math.abs(drawSin));
            //标识图形点对应X轴坐标
            float tagTxtX = drawPointX>=0 ? width : -width;
            // Leader lines are grey; the paint switches to the slice colour only for the arc.
            mPaint.setColor(Color.parseColor("#666666"));
            //圆点至标签线图形长度
            canvas.drawLine(pieCenterX, pieCenterY, pieCenterX+drawPointX, pieCenterY+drawPointY, mPaint);
            //标签图形段
            canvas.drawLine(pieCenterX+drawPointX, pieCenterY+drawPointY, pieCenterX+drawPointX+tagTxtX, pieCenterY+drawPointY, mPaint);
            mPaint.setColor(Color.parseColor(PIE_COLORS[i]));
            //绘制扇形
            canvas.drawArc(mPieRect, baseDegree, drawDegree, true, mPaint);

            //指定每段区域文字对齐方式
            mTextPaint.setTextAlign(drawPointX>0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
            // 画文本
            StringBuilder stringBuilder = new StringBuilder();
            if(!TextUtils.isEmpty(key)){
                stringBuilder.append(key).append("\n");
            }
            stringBuilder.append("(").append(String.format(Locale.CHINA,"%.2f", drawScale*100)).append("%)");
            // Key and percentage go on two lines, wrapped at 300 px; for example, key "A" with a
            // value of 1 out of a total of 4 reads A, then (25.00%).
            StaticLayout staticLayout = new StaticLayout(stringBuilder, mTextPaint, 300, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
            canvas.save();
            // Text sits 10 px past the end of the tag line and is vertically centred on it. Left
            // of the center it is right-aligned, so it extends away from the pie.
            canvas.translate(drawPointX>0 ? pieCenterX+drawPointX+tagTxtX+10 : pieCenterX+drawPointX+tagTxtX-10, pieCenterY+drawPointY-staticLayout.getHeight()/2);
            staticLayout.draw(canvas);
            canvas.restore();

            baseDegree += drawDegree;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Touch coordinates are shifted so the circle's center is the origin.
                int position = getTouchDataIndex(event.getX() - pieCenterX, event.getY() - pieCenterY);
                if (position != -1) {
                    mTxtPopup.setText(mDetail.get(position));
                    if(!mPopupWindow.isShowing()){
                        mPopupWindow.showAsDropDown(this);
                    }
                    // The popup follows the finger, centred horizontally on it and raised above
                    // it. The offsets are relative to the view's bottom-left corner because the
                    // popup is anchored as a drop-down.
                    mPopupWindow.update(this, (int)(event.getX() - mTxtPopup.getWidth()/2),(int)(event.getY() -this.getHeight() - mTxtPopup.getHeight() * 2), LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    return true;
                }

            // A touch outside every slice falls through to the default handling.
            default:
        }

        return super.onTouchEvent(event);
    }

    /**
     * Returns the index of the slice under a point given relative to the center, or -1 outside the
     * circle.
     */
    private int getTouchDataIndex(float x, float y) {
        if((x*x + y*y) > (pieRadius*pieRadius)){  //超出扇形圆半径
            return -1;
        }
        //以12点钟方向为0度, 顺时针计算触摸点角度
        double touchDegree = (x > 0) ?
                (Math.toDegrees(Math.atan2(y, x)) + 90) :
                (360 - Math.toDegrees(Math.atan2(x, y)) -180);
        // Both branches give the clockwise angle from 12 o'clock in the range 0 to 360:
        // atan2(y,x)+90 when x>0, otherwise 180-atan2(x,y). For example, a point straight left
        // (x<0, y=0) gives 180-(-90)=270.
        float degreeSum = 0f;
        for (int index = 0; index < mValues.size(); index++) {
            float scale = mValues.get(index)/mValueSum;
            float value = scale * 360;
            degreeSum += value;
            // Cumulative degrees follow the same order as onDraw, so the first slice whose end
            // passes the touch angle is the one touched.
            if((touchDegree<degreeSum)){
                return index;
            }
        }
        // Reached when there are no values, or if rounding leaves the total just under the touch
        // angle.
        return -1;
    }
}
