/*
 * Draws a square progress ring. A full background ring comes first, then an arc from 12 o'clock
 * sweeping clockwise in proportion to progress/max, then the whole-number percentage in the centre
 * with an optional line of text below it. One Paint is reused for all three passes, so each pass
 * sets the style, stroke width and colour it needs. Setters store the value and call
 * postInvalidate, which may be called off the UI thread; max and progress are synchronized with
 * their getters.
 */
package com.meldenix.amoffice.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A ring that fills clockwise from the top with the progress, the percentage in its middle and an
 * optional second line of text below the percentage.
 */
public class RoundProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int roundColor = Color.LTGRAY;
    private int roundProgressColor = Color.GREEN;
    private int textColor = Color.BLACK;
    private float textSize;
    private float roundWidth;
    private int max = 100;
    private int progress;
    private String textBelowProgress = "";

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Defaults are 13 sp text and a 4 dp ring, turned into pixels here; the setters take
        // pixels directly.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics());
        roundWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A 60 dp size is asked for when the parent leaves it open; resolveSize keeps an exact
        // parent size and caps the fallback at an AT_MOST limit. The smaller side is then used for
        // both, so the ring always fits.
        int fallback = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        int w = resolveSize(fallback, widthMeasureSpec);
        int h = resolveSize(fallback, heightMeasureSpec);
        int side = Math.min(w, h);
        setMeasuredDimension(side, side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centre = getWidth() / 2f;
        // Inset by half the stroke so the stroke's outer edge meets the view's edge: width 120 and
        // ring 4 give centre 60 and radius 58.
        float radius = centre - roundWidth / 2f;

        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setColor(roundColor);
        canvas.drawCircle(centre, centre, radius, paint);

        paint.setColor(roundProgressColor);
        oval.set(centre - radius, centre - radius, centre + radius, centre + radius);
        // A max of 0 draws no arc instead of dividing by zero; progress 30 of max 120 sweeps 90
        // degrees.
        float sweep = max > 0 ? 360f * progress / max : 0f;
        canvas.drawArc(oval, -90, sweep, false, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        // Truncated, not rounded: 2 of 3 shows 66%.
        int percent = max > 0 ? (int) (100f * progress / max) : 0;
        Paint.FontMetrics fm = paint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        boolean twoLines = !TextUtils.isEmpty(textBelowProgress);
        // With one line, the baseline centres the text's ascent-to-descent box on the centre; with
        // two, the percentage ends just above the centre and the second line sits one line height
        // lower.
        float baseline = twoLines ? centre - fm.descent : centre - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(percent + "%", centre, baseline, paint);
        if (twoLines) {
            canvas.drawText(textBelowProgress, centre, baseline + lineHeight, paint);
        }
    }

    public synchronized void setMax(int max) {
        // Zero is allowed; onDraw then shows no arc and 0%.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
        postInvalidate();
    }

    public synchronized int getMax() {
        return max;
    }

    /** Clamped to 0..max. */
    public synchronized void setProgress(int progress) {
        // Clamped against the current max: with max 100, 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(max, progress));
        postInvalidate();
    }

    public synchronized int getProgress() {
        return progress;
    }

    public void setTextBelowProgress(String text) {
        // Null is stored as empty, so onDraw draws a single centred line.
        this.textBelowProgress = text == null ? "" : text;
        postInvalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        postInvalidate();
    }

    /** In pixels. */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
        postInvalidate();
    }

    public void setRoundColor(int roundColor) {
        this.roundColor = roundColor;
        postInvalidate();
    }

    public void setRoundProgressColor(int roundProgressColor) {
        this.roundProgressColor = roundProgressColor;
        postInvalidate();
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
        postInvalidate();
    }
}
