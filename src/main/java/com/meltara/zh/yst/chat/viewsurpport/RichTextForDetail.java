/*
 * Lays out a message's detail links as a vertical, right-aligned column of single-line blue text
 * rows. setEntity clears the column and adds one row for each non-null HyperLinkValue, tagging
 * each row with the message. Tapping a row opens the link's subvalue through
 * RichTextView.openWebView with the link's subtype. If the row's tag holds a message, the tap also
 * logs a click event for it.
 */
package com.meltara.zh.yst.chat.viewsurpport;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.ui.lib.ui.ZHClickListener;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.common.util.UILogUtil;
import com.meltara.zh.yst.model.DetailEntity;
import com.meltara.zh.yst.model.HyperLinkValue;

import java.util.List;

/**
 * 细节
 */
public class RichTextForDetail extends LinearLayout {
    public RichTextForDetail(Context context) {
        this(context, null);
    }

    public RichTextForDetail(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichTextForDetail(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.RIGHT);
        setPadding(0, 0, 0, getContext().getResources().getDimensionPixelSize(R.dimen.dimens_5dp));
    }

    public void setEntity(DetailEntity detailEntity, IMessage message) {
        // Old rows are removed first so that repeated calls do not stack rows. A null entity or a
        // null list leaves the column empty.
        this.removeAllViews();
        if (detailEntity != null && detailEntity.getDetailList() != null) {
            List<HyperLinkValue> list = detailEntity.getDetailList();
            for (HyperLinkValue hyperLinkValue : list) {
                TextView textView = createTextView(hyperLinkValue);
                if (textView != null) {
                    textView.setTag(message);
                    addView(textView);
                }
            }
        }
    }

    /**
     * Returns null for a null value, and setEntity skips it.
     */
    private TextView createTextView(HyperLinkValue hyperLinkValue) {
        TextView textView = null;
        if (hyperLinkValue != null) {
            textView = new TextView(getContext());
            textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            int height = getContext().getResources().getDimensionPixelSize(R.dimen.dimens_10dp);
            // The 10dp top padding on each row is what separates consecutive rows.
            textView.setPadding(0, height, 0, 0);
            textView.setMaxLines(1);
            // The spacing multiplier of 1.5 adds room between lines, even though each row is
            // limited to a single line.
            textView.setLineSpacing(0.0f, 1.5f);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            textView.setTextColor(0xff5995ef);
            textView.setText(hyperLinkValue.getText());
            textView.setOnClickListener(new DetailClickListener(hyperLinkValue.getSubvalue(), hyperLinkValue.getSubtype()));
        }
        return textView;
    }

    /**
     * The listener holds only the url and subtype strings and no reference to the layout. It reads
     * the message from the clicked view's tag when the tap happens.
     */
    private static class DetailClickListener extends ZHClickListener {
        private String url;
        private String subtype;

        public DetailClickListener(String url, String subtype) {
            this.url = url;
            this.subtype = subtype;
        }

        @Override
        public void singTap(View view) {
            RichTextView.openWebView(url, subtype);
            IMessage message = (IMessage) view.getTag();
            if (message != null) {
                ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.MSG_CLICK).subType("01").target(message.getId()).param(UILogUtil.getMessageParams(message)));
            }
        }
    }
}
