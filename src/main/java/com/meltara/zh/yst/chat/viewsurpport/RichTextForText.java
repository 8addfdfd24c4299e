/*
 * Renders a vertical stack of styled text paragraphs, one TextView inflated from
 * rich_text_textview per non-null entry in the entity. Each entry supplies a bold flag, a size
 * code that getSize maps to dp, and a colour placed in an HTML font tag, which defaults to
 * #565656. getSize is public and static so the step view can use the same mapping.
 */
package com.meltara.zh.yst.chat.viewsurpport;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltara.zh.yst.R;
import com.meltara.zh.yst.chat.holder.base.MessageClickUtil;
import com.meltara.zh.yst.model.TextEntity;
import com.meltara.zh.yst.model.TextValue;

import java.util.List;

public class RichTextForText extends LinearLayout {
    /**
     * Size codes are compared after upper-casing, so "s" and "S" both match.
     */
    private static final String SIZE_L = "L";
    private static final String SIZE_S = "S";
    private static final String SIZE_M = "M";
    private LayoutInflater mInflater;

    public RichTextForText(Context context) {
        this(context, null);
    }

    public RichTextForText(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichTextForText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化
     */
    private void init(Context context) {
        setOrientation(VERTICAL);
        mInflater = LayoutInflater.from(context);
        setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.dimens_5dp));
    }

    /**
     * 设置文本内容
     */
    public void setEntity(TextEntity entity) {
        // Clears earlier paragraphs so that rebinding does not stack duplicates.
        removeAllViews();
        if (entity != null && entity.getTextList() != null) {
            List<TextValue> list = entity.getTextList();
            for (TextValue v : list) {
                TextView tv = createTextView(v);
                if (tv != null) {
                    addView(tv);
                }
            }
        }
    }

    /**
     * 创建TextView
     */
    private TextView createTextView(TextValue value) {
        // A null entry yields null, and setEntity skips it.
        TextView ret = null;
        if (value != null) {
            ret = (TextView) mInflater.inflate(R.layout.rich_text_textview, null);
            if (value.isBold()) {
                ret.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            // Text size is set in dp units, using the mapping in getSize.
            ret.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getSize(value.getSize()));
            // The text is cut to 200 by cutAtHashSafe and then parsed as HTML. Markup inside the
            // text is therefore interpreted, not shown literally.
            ret.setText(Html.fromHtml(
                    "<font color=" + (!TextUtils.isEmpty(value.getColor()) ? value.getColor() : "#565656") + ">" +
                            MessageClickUtil.cutAtHashSafe(value.getText(), 200) +
                            "</font>"));
        }
        return ret;
    }

    /**
     * 根据字号获取字号大小
     */
    public static int getSize(String size) {
        // Null or empty codes give 14. Examples: "s" becomes "S" and gives 12, "l" gives 16, and
        // "xl" falls to the default of 14.
        int ret = 14;
        if (!TextUtils.isEmpty(size)) {
            switch (size.toUpperCase()) {
                case SIZE_S:
                    ret = 12;
                    break;
                case SIZE_L:
                    ret = 16;
                    break;
                // M shares the default branch and gives 14.
                case SIZE_M:
                default:
                    ret = 14;
            }
        }
        return ret;
    }
}
