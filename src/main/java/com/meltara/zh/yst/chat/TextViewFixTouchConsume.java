/*
 * A TextView and its movement method that share the linkHit flag. onTouchEvent clears the flag and
 * then calls super, which runs the movement method. FixTouchMovementMethod sets the flag when a
 * DOWN or UP lands on a ClickableSpan. The view returns true only for such hits, or for plain
 * non-Spanned text that super consumed while clickable. Other touches return false and reach the
 * parent. Only FixTouchMovementMethod sets the flag, so any other movement method leaves link
 * touches unconsumed.
 */
package com.meltara.zh.yst.chat;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 含链接的 TextView：只有点在链接上的触摸由本视图消费，其余触摸交给父视图（列表项的点击、长按）。
 */
public class TextViewFixTouchConsume extends TextView {

    private boolean linkHit;

    public TextViewFixTouchConsume(Context context) {
        super(context);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        linkHit = false;
        boolean res = super.onTouchEvent(event);
        // With Spanned text and no link hit this returns false even if super handled the touch, so
        // the list item still gets the click or long press.
        return linkHit || (!(getText() instanceof Spanned) && res && isClickable());
    }

    /**
     * 只在点中链接时处理触摸并标记，供 TextViewFixTouchConsume 判断是否消费
     */
    public static class FixTouchMovementMethod extends LinkMovementMethod {

        /**
         * Created on the first getInstance call and then shared by every view that uses it.
         */
        private static FixTouchMovementMethod sInstance;

        public static FixTouchMovementMethod getInstance() {
            if (sInstance == null) {
                sInstance = new FixTouchMovementMethod();
            }
            return sInstance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            // Only DOWN and UP are checked against links. MOVE, CANCEL and other actions return
            // false.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                // Removing the padding and adding the scroll turns view coordinates into layout
                // coordinates, so the offset lookup below finds the character under the finger.
                int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
                int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);
                // getSpans(off, off) returns the spans covering that single offset. If several
                // cover it, only the first one is used.
                ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
                if (links.length != 0) {
                    // UP fires the click. DOWN only highlights the span by selecting its range, so
                    // the link shows as pressed before release.
                    if (action == MotionEvent.ACTION_UP) {
                        links[0].onClick(widget);
                    } else {
                        Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));
                    }
                    if (widget instanceof TextViewFixTouchConsume) {
                        ((TextViewFixTouchConsume) widget).linkHit = true;
                    }
                    return true;
                }
                // A DOWN or UP that misses every link clears any highlight left by an earlier
                // DOWN.
                Selection.removeSelection(buffer);
            }
            // Returning false here does not call LinkMovementMethod's own handling, so the base
            // class's other touch behavior is not used.
            return false;
        }
    }
}
