/*
 * Shows a row of capsule-shaped intent buttons inside a horizontal scroller with overscroll turned
 * off. setEntity rebuilds the inner LinearLayout with one single-line TextView for each non-null
 * IntentEntity. A tap passes the entity to dealIntentClick, which acts on its numeric type. It
 * sends a custom text message, opens a web view for the current session target, or opens the
 * dialer with the value as the number.
 */
package com.meltara.zh.yst.chat.viewsurpport;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltara.zh.ui.lib.ui.ZHClickListener;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.common.util.ActivityJumper;
import com.meltara.zh.yst.model.IntentEntity;
import com.meltara.zh.yst.session.cache.SessionCache;

import java.util.List;

public class RichTextForIntent extends HorizontalScrollView {
    /**
     * Labels longer than this show only their first 16 characters.
     */
    private final int maxTextLen = 16;

    /**
     * This is the scroll view's only child and holds every button, since a HorizontalScrollView
     * takes a single direct child.
     */
    private LinearLayout layout;

    public RichTextForIntent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public RichTextForIntent(Context context) {
        this(context, null);
    }

    public RichTextForIntent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        // fillViewport stretches the inner layout to at least the viewport width when there are
        // only a few buttons.
        setFillViewport(true);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.dimens_10dp);
        // The padding is 7dp on the left, 10dp on top and bottom, and none on the right. The last
        // button's 8dp right margin gives the gap at the end.
        setPadding(context.getResources().getDimensionPixelSize(R.dimen.dimens_7dp), padding, 0, padding);
        layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        addView(layout);
    }

    public void setEntity(List<IntentEntity> intentEntityList) {
        // Old buttons are cleared on every call, and a null list leaves the row empty.
        layout.removeAllViews();
        if (null != intentEntityList) {
            for (int i = 0; i < intentEntityList.size(); i++) {
                TextView textView = createTextView(i, intentEntityList.get(i));
                if (textView != null) {
                    layout.addView(textView);
                }
            }
        }
    }

    private TextView createTextView(int index, final IntentEntity entity) {
        TextView textView = null;
        if (entity != null) {
            textView = new TextView(getContext());
            int padding = getContext().getResources().getDimensionPixelOffset(R.dimen.dimens_15dp);
            int margin = getContext().getResources().getDimensionPixelOffset(R.dimen.dimens_8dp);
            // Each button has a fixed 28dp height and a width that wraps its text. The 8dp right
            // margin spaces the buttons apart.
            ViewGroup.MarginLayoutParams lps = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getContext().getResources().getDimensionPixelOffset(R.dimen.dimens_28dp));
            lps.rightMargin = margin;
            textView.setLayoutParams(lps);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(padding, 0, padding, 0);
            textView.setBackgroundResource(R.drawable.capsule_item_bg);
            textView.setTextColor(0xFF383838);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            textView.setMaxLines(1);
            final String text = entity.getText();
            if (TextUtils.isEmpty(text)) {
                textView.setText("");
            } else {
                // For example, a 20-character label shows its first 16 characters, while a
                // 10-character label is shown whole.
                int len = maxTextLen;
                if (text.length() <= maxTextLen) {
                    len = text.length();
                }
                textView.setText(text.substring(0, len));
            }
            textView.setOnClickListener(new ZHClickListener() {
                @Override
                public void singTap(View view) {
                    dealIntentClick(entity);
                }
            });
        }
        return textView;
    }

    /**
     * Protected, so a subclass can override how a tap is handled. Types other than 1, 2 and 3 do
     * nothing.
     */
    protected void dealIntentClick(IntentEntity entity) {
        if (entity != null) {
            // 按钮类型不一样，onClick 处理动作不一样
            int type = entity.getType();
            String value = entity.getValue();
            String tag = entity.getTag();

            switch (type) {
                case 1:
                    RichTextView.sendCustomTextMessage(value, tag);
                    break;

                case 2:
                    // The web view is opened for the target id that SessionCache currently holds.
                    ActivityJumper.intoWebViewActivity(getContext(), value, SessionCache.inst().getCurrentTargetId());
                    break;

                case 3:
                    // 打开拨号界面
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DIAL);
                    // The value is appended unchanged after "tel:". ACTION_DIAL fills in the
                    // number in the dialer but does not place the call.
                    intent.setData(Uri.parse("tel:" + value));
                    getContext().startActivity(intent);
                    break;

                default:
                    break;
            }
        }
    }
}
