/*
 * Draws each text line with the leftover width spread evenly between characters. It uses the
 * positions from the TextView's own Layout. A line is drawn left-aligned as usual when it is the
 * final line, ends in a newline, or has fewer than two characters.
 */
package com.meltara.zh.yst.common.view.justifytextview;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 两端对齐的 TextView：除段落最后一行外，把每行的剩余宽度平均分配到字符之间。
 */
public class JustifyTextView extends TextView {

    public JustifyTextView(Context context) {
        super(context);
    }

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        // Before the text is laid out, the normal TextView drawing is used.
        if (layout == null) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        // Sets the current text color and drawable state on the paint, because this path draws
        // with the paint directly.
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        CharSequence text = getText();
        // Width available for text; every justified line is stretched to exactly this width.
        int viewWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < layout.getLineCount(); i++) {
            int start = layout.getLineStart(i);
            int end = layout.getLineEnd(i);
            String line = text.subSequence(start, end).toString();
            float y = layout.getLineBaseline(i) + getPaddingTop();
            // A line ending in "\n" closes a paragraph and keeps its natural spacing.
            boolean lastOfParagraph = i == layout.getLineCount() - 1 || line.endsWith("\n");
            String drawn = line.endsWith("\n") ? line.substring(0, line.length() - 1) : line;
            // Fewer than two characters leave no gap to widen, and the division below would be by
            // zero.
            if (lastOfParagraph || drawn.length() < 2) {
                canvas.drawText(drawn, getPaddingLeft(), y, paint);
                continue;
            }
            float lineWidth = paint.measureText(drawn);
            // Leftover width split across the gaps between characters, e.g. viewWidth 300 and
            // lineWidth 270 over 4 chars gives 30 / 3 = 10px per gap.
            float gap = (viewWidth - lineWidth) / (drawn.length() - 1);
            float x = getPaddingLeft();
            for (int c = 0; c < drawn.length(); c++) {
                String ch = String.valueOf(drawn.charAt(c));
                canvas.drawText(ch, x, y, paint);
                // Each character is measured alone, so x grows by its own advance width plus the
                // gap.
                x += paint.measureText(ch) + gap;
            }
        }
    }
}
