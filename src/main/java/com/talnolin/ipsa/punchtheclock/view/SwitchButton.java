/*
 * A tap runs toggle, which flips the state through toggleOn or toggleOff. Both lead to setToggle,
 * which stores the state, requests a redraw and calls the listener. onDraw paints the track in the
 * on or off colour with the white knob at the matching end, and onMeasure asks for 50 by 30 dp
 * unless the parent fixes the size.
 */
package com.talnolin.ipsa.punchtheclock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a round knob. A tap toggles it; each change of
 * state is reported to the OnToggleChangedListener.
 */
public class SwitchButton extends View {

    public interface OnToggleChangedListener {
        void onToggle(boolean on);
    }

    private static final int ON_COLOR = Color.parseColor("#4CD864");
    private static final int OFF_COLOR = Color.parseColor("#DADBDA");

    /**
     * One paint is shared by the track and the knob, so its colour is set again before each shape.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean toggleOn = false;
    private OnToggleChangedListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Clickable, so a tap reaches the click listener that toggles the switch.
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void setOnToggleChanged(OnToggleChangedListener listener) {
        this.listener = listener;
    }

    public boolean isToggleOn() {
        return toggleOn;
    }

    public void toggle() {
        if (toggleOn) {
            toggleOff();
        } else {
            toggleOn();
        }
    }

    public void toggleOn() {
        setToggle(true);
    }

    public void toggleOff() {
        setToggle(false);
    }

    /**
     * The listener is called even when the state does not change, for example toggleOn on a switch
     * that is already on.
     */
    private void setToggle(boolean on) {
        toggleOn = on;
        invalidate();
        if (listener != null) {
            listener.onToggle(on);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the 50 by 30 dp default unless the spec is exact or smaller. At
        // density 2 the default is 100 by 60 px.
        int width = resolveSize((int) (50 * density), widthMeasureSpec);
        int height = resolveSize((int) (30 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // Half the height as corner radius gives the track fully round ends.
        float radius = h / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(toggleOn ? ON_COLOR : OFF_COLOR);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // The knob is inset by 8% of the height. With h 60 the inset is 4.8, so the knob radius is
        // 25.2.
        float inset = h * 0.08f;
        float knobRadius = radius - inset;
        // With w 100 and h 60, the knob centre is at x 70 when on and x 30 when off.
        float cx = toggleOn ? w - radius : radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, radius, knobRadius, paint);
    }
}
