/*
 * Renders a message's hyperlinks as a vertical column of blue, bullet-prefixed text rows inflated
 * from a layout. setEntity clears the column and adds one row per non-null value, tagging each row
 * with the message. A tap dispatches on the link's subtype code to RichTextView: it sends a text,
 * opens a full or half web view, or sends an @ message, and then logs the click.
 * setLongClickListener must be called before setEntity, because each row copies the listener when
 * it is created and is not updated afterwards.
 */
package com.meltara.zh.yst.chat.viewsurpport;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.ui.lib.ui.ZHClickListener;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.chat.holder.base.MessageClickUtil;
import com.meltara.zh.yst.common.util.UILogUtil;
import com.meltara.zh.yst.model.HyperLinkEntity;
import com.meltara.zh.yst.model.HyperLinkValue;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * 超链接
 */
public class RichTextForHyperLink extends LinearLayout {
    /**
     * Set on every row at creation. It stays null until setLongClickListener is called.
     */
    private View.OnLongClickListener mListener;

    public RichTextForHyperLink(Context context) {
        this(context, null);
    }

    public RichTextForHyperLink(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichTextForHyperLink(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.dimens_5dp));
    }

    public void setEntity(HyperLinkEntity hyperLinkEntity, IMessage message) {
        // Old rows are removed so that each call shows only the current link list. A null entity
        // or a null list leaves the column empty.
        this.removeAllViews();
        if (hyperLinkEntity != null && hyperLinkEntity.getLinkList() != null) {
            List<HyperLinkValue> list = hyperLinkEntity.getLinkList();
            for (HyperLinkValue hyperLinkValue : list) {
                TextView textView = createTextView(hyperLinkValue);
                if (textView != null) {
                    textView.setTag(message);
                    addView(textView);
                }
            }
        }
    }

    public void setLongClickListener(View.OnLongClickListener listener) {
        mListener = listener;
    }

    private TextView createTextView(HyperLinkValue hyperLinkValue) {
        TextView textView = null;
        if (hyperLinkValue != null) {
            // The row is inflated with a null parent, so any layout params from the XML root are
            // dropped. The next line sets the params explicitly.
            textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.rich_text_textview, null);
            textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            textView.setTextColor(0xff5995ef);
            // The bullet is added before the cut, so it is part of the string that
            // MessageClickUtil.cutAtHashSafe receives together with the limit 200.
            String content = "· " + hyperLinkValue.getText();
            content = MessageClickUtil.cutAtHashSafe(content, 200);
            textView.setText(content);
            textView.setOnClickListener(new HyperLinkClickListener(getContext(), hyperLinkValue.getSubvalue(), hyperLinkValue.getSubtype(), hyperLinkValue.getTag()));
            textView.setOnLongClickListener(mListener);
        }
        return textView;
    }

    private static class HyperLinkClickListener extends ZHClickListener {
        private SoftReference<Context> contextRef;
        private String value;
        private String type;
        private String tag;

        /**
         * These are the subtype codes compared against the link's subtype string. Any other code,
         * including null, dispatches nothing, but the click is still logged.
         */
        private static String TYPE_TEXT = "1";
        private static String TYPE_WEB = "2";
        private static String TYPE_HALF_WEB = "3";
        private static String TYPE_AT = "19";

        public HyperLinkClickListener(Context context, String value, String type, String tag) {
            contextRef = new SoftReference<Context>(context);
            this.value = value;
            this.type = type;
            this.tag = tag;
        }

        @Override
        public void singTap(View view) {
            // If the context has been cleared, the tap neither dispatches nor logs.
            Context context = contextRef.get();
            try {
                if (context != null) {
                    if (TYPE_TEXT.equals(type)) {
                        RichTextView.sendTextMessage(value);
                    } else if (TYPE_WEB.equals(type)) {
                        RichTextView.intoWebViewActivity(value);
                    } else if (TYPE_HALF_WEB.equals(type)) {
                        RichTextView.intoHalfWebView(value);
                    } else if (TYPE_AT.equals(type)) {
                        RichTextView.sendAtMessage(value);
                    }
                    IMessage message = (IMessage) view.getTag();
                    if (message != null) {
                        // Unlike the other rich-text views, this builds its params with
                        // getRichTextMessageParams and the label "link".
                        ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.MSG_CLICK).subType("01").target(message.getId()).param(UILogUtil.getRichTextMessageParams(message, "link")));
                    }
                }
            } catch (Exception e) {
                // Any exception from the dispatch or the logging is caught and printed, so it
                // never leaves the click handler.
                e.printStackTrace();
            }
        }
    }
}
