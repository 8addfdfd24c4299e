/*
 * Colors every match of each given regex in a text and makes it clickable, reporting the regex's
 * array index to a listener. setSpanText copies the text into a SpannableStringBuilder, attaches
 * one MyClickableSpan per match, then sets the text and LinkMovementMethod. The spans are inner
 * instances, so they read the view's current listener and linkColor each time they are clicked or
 * drawn, and a later color change reaches spans that already exist.
 */
package com.meltara.zh.yst.common.viewsupport;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.meltara.zh.yst.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支持多段点击效果的TextView
 */
public class ClickableSpanTextView extends TextView {
    /**
     * Holds only the span created last, which is the last match of the last pattern. setLinkColor
     * refreshes that one span directly.
     */
    private MyClickableSpan mSpan;
    private ClickableSpanListener listener = null;
    /**
     * Default link color is read from resources when the view is constructed. Every span paints
     * with whatever value this field holds at draw time.
     */
    private int linkColor = getResources().getColor(R.color.setting_theme_acid_bule);

    public ClickableSpanTextView(Context context) {
        super(context);
    }

    public ClickableSpanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickableSpanTextView(Context context, AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置TextView变色内容
     *
     * @param spanStringList 显示的文字
     * @param textRegexArray 需要变色文字的正则表达式
     * @param listener       点击变色文字时调用
     */
    public void setSpanText(final CharSequence spanStringList, final String[] textRegexArray, ClickableSpanListener listener) {
        this.listener = listener;
        SpannableStringBuilder spanStr = new SpannableStringBuilder(spanStringList);
        int start = 0, end = 0;
        // Patterns run in array order over the same text, and overlapping matches each get their
        // own span. Example: regexes {"A","B"} on "A-B-A" give two spans with index 0 and one with
        // index 1.
        for (int i = 0; i < textRegexArray.length; i++) {
            // 设置特定文字变化的颜色 步骤
            Pattern pattern = Pattern.compile(textRegexArray[i]);// 需要变化的文字的正则表达式
            Matcher matcher = pattern.matcher(spanStr);
            while (matcher.find()) {
                start = matcher.start();
                end = matcher.end();
                mSpan = new MyClickableSpan(i);
                spanStr.setSpan(mSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        setText(spanStr);
        // ClickableSpan.onClick only fires when this movement method handles the touches.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public class MyClickableSpan extends ClickableSpan {
        /**
         * Position in textRegexArray of the regex that produced this span.
         */
        private int index = 0;

        MyClickableSpan(int name) {
            index = name;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onClick(index);
                setText(getText());
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Only the color is set. Because super is not called, this span applies no underline.
            ds.setColor(linkColor);
        }
    }

    public interface ClickableSpanListener {
        void onClick(int indext);
    }

    /**
     * The new color is stored in the field, which every span reads on its next draw.
     */
    public void setLinkColor(int linkColor) {
        this.linkColor = linkColor;
        getPaint().linkColor = linkColor;
        if (mSpan != null) {
            mSpan.getUnderlying().updateDrawState(getPaint());
        }
    }
}
