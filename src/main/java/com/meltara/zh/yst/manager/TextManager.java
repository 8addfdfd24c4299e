/*
 * Supplies URL spans whose taps go to the listener set on the owning TextManager, passing the
 * span's message id along with the URL. With no listener set, a tap falls back to URLSpan's
 * default handling. A span's color replaces the link color unless it equals DEFAULT_COLOR. Three
 * static regexes describe anchor tags, quoted values and text between tags.
 */
package com.meltara.zh.yst.manager;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.meltara.zh.sdk.baselib.utils.log.ZLog;

import java.util.regex.Pattern;

public class TextManager {

    /**
     * For "<a href='x'>y</a>", group 4 captures the href value "x" and group 6 captures the link
     * text "y". The lazy quantifiers stop at the first closing quote, '>' and "</a>".
     */
    private static Pattern ANCHOR_PATTERN = Pattern.compile("<a([^>]*?)href(\\s*)=(\\s*)['\"]([^'\"]*?)['\"]([^>]*?)>(.*?)</a>");  // 匹配链接的正则
    /**
     * The lookarounds require a quote on each side but leave the quotes out of the match.
     */
    private static Pattern HREF_VALUE_PATTERN = Pattern.compile("(?<=['\"])([^'\"]*?)(?=['\"])");                                  // 匹配HREF中的值的正则
    /**
     * The greedy ".*" spans from the first '>' to the last '<', so nested tags stay inside the
     * match.
     */
    private static Pattern TEXT_BETWEEN_TAGS_PATTERN = Pattern.compile("(?<=>)(.*)(?=[<])");                                        // 匹配标签之间内容的正则

    private OnUrlClickListener listener;

    public void setListener(OnUrlClickListener listener) {
        this.listener = listener;
    }

    public static interface OnUrlClickListener{
        void onClick(View view, String url,String messageUuid);
    }


    /**
     * 点击url 的span
     * */
    public class TextUrlSpan extends URLSpan{

        /**
         * Transparent is the "no override" marker, so a span made with it keeps the link color
         * applied by URLSpan.
         */
        public static final int DEFAULT_COLOR = Color.TRANSPARENT;
        private int color;
        private String messageId; // 消息id

        public TextUrlSpan(String url, int color,String messageId) {
            super(url);
            this.color = color;
            this.messageId = messageId;
        }

        @Override
        public void onClick(View view) {
            // The listener is read at tap time through the enclosing TextManager, so setting it
            // after spans exist still takes effect.
            String url = getURL();
            ZLog.D(url);

            if(listener != null){
                listener.onClick(view,url,messageId);
            }else{
                super.onClick(view);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // URLSpan first applies the paint's link color and underline, and the custom color
            // then overrides only the color.
            super.updateDrawState(ds);
            if(color != DEFAULT_COLOR){
                ds.setColor(color); // 设置链接色
            }
        }
    }

}
