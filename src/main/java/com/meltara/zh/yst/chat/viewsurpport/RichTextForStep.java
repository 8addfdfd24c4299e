/*
 * Shows a numbered list of step texts joined by a dashed vertical line through the step numbers.
 * setEntity clears the view and, via addItem, inflates one step_item_view row per non-null step,
 * numbering the rows from 1 with count. onDraw then uses count and the window positions of the
 * first and last number views to draw the connector. Because of this, count must equal the number
 * of child rows added.
 */
package com.meltara.zh.yst.chat.viewsurpport;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltara.zh.yst.R;
import com.meltara.zh.yst.chat.holder.base.MessageClickUtil;
import com.meltara.zh.yst.model.StepEntity;
import com.meltara.zh.yst.model.TextValue;

/**
 * 步骤
 */

public class RichTextForStep extends LinearLayout {
    /**
     * Number of rows added so far. It is both the label of the latest row and the index of the
     * last child plus one.
     */
    private int count = 0;
    private LayoutInflater inflater = null;
    private Paint paint = null;

    public RichTextForStep(Context context) {
        this(context, null);
    }

    public RichTextForStep(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichTextForStep(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        inflater = LayoutInflater.from(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xff565656);
        paint.setStrokeWidth(2);
        // The dash pattern is 2px drawn followed by 2px skipped, over a 2px stroke.
        paint.setPathEffect(new DashPathEffect(new float[]{2, 2}, 0));
        // LinearLayout skips onDraw by default; the connector line needs it to run.
        setWillNotDraw(false);
        setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.dimens_5dp));
    }

    /**
     * 设置数据
     */
    public void setEntity(StepEntity entity) {
        removeAllViews();
        // Reset so that numbering restarts at 1 for each entity.
        count = 0;
        if (entity != null && entity.getStepList() != null) {
            for (TextValue v : entity.getStepList()) {
                addItem(v);
            }
        }
    }

    /**
     * 添加项目
     */
    private void addItem(TextValue value) {
        if (value != null) {
            // Null steps are skipped and take no number. For example, steps [a, null, b] are shown
            // as 1 and 2.
            count += 1;
            View item = inflater.inflate(R.layout.step_item_view, null);
            TextView seqence = (TextView) item.findViewById(R.id.seqence);
            TextView content = (TextView) item.findViewById(R.id.content);
            seqence.setText(String.valueOf(count));
            if (value.isBold()) {
                content.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            // Uses the same size mapping as the plain text view: S is 12, L is 16, and anything
            // else is 14.
            content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, RichTextForText.getSize(value.getSize()));
            // The text is cut to 200 by cutAtHashSafe and wrapped in a font tag with the step's
            // own colour. Unlike RichTextForText, no default colour is supplied here.
            content.setText(Html.fromHtml(
                    "<font color=" + value.getColor() + ">" +
                            MessageClickUtil.cutAtHashSafe(value.getText(), 200) +
                            "</font>"));
            addView(item);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The line is drawn only when there are at least two steps to connect.
        if (count > 1) {
            View first = getChildAt(0);
            View last = getChildAt(count - 1);

            View firstView = first.findViewById(R.id.seqence);
            View lastView = last.findViewById(R.id.seqence);
            int halfWidth = firstView.getMeasuredWidth() / 2;
            int halfHeight = firstView.getMeasuredHeight() / 2;
            int fst[] = new int[2];
            firstView.getLocationInWindow(fst);

            int lst[] = new int[2];
            lastView.getLocationInWindow(lst);

            // The line runs from the centre of the first number down to the centre of the last
            // one. The end y is the start y plus the window-space distance between the two number
            // views. Example: number views at window y 100 and 260, halfHeight 10, top 0 and
            // padding 0 give a line from y 10 to y 170.
            int sx = (int) (firstView.getX() + halfWidth);
            int sy = firstView.getTop() + getPaddingTop() + halfHeight;
            int ey = firstView.getTop() + getPaddingTop() + halfHeight + lst[1] - fst[1];
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            canvas.drawLine(sx, sy, sx, ey, paint);
        }
        // The line is drawn before super.onDraw, and children are drawn after onDraw, so the
        // number badges appear on top of the line.
        super.onDraw(canvas);
    }
}
