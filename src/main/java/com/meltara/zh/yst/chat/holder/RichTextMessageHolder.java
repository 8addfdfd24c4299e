/*
 * Hands rich-text display to a RichTextView, which is inflated as the whole child view. Its long
 * click calls longPress. setMessage clears the bubble background, gives the view the holder's
 * context as an Activity and then passes on the message.
 */
package com.meltara.zh.yst.chat.holder;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.chat.holder.base.AnalyticsTracker;
import com.meltara.zh.yst.chat.viewsurpport.RichTextView;

public class RichTextMessageHolder extends AnalyticsTracker {

    RichTextView richTextView;

    private RichTextMessageHolder() {
        this(null, null);
    }

    public RichTextMessageHolder(Context context, IMessage message) {
        super(context, message);
        setMsgOnLongClickFunction(513);
    }

    @Override
    protected View getChildMsgView() {
        richTextView = (RichTextView)LayoutInflater.from(mContext).inflate(R.layout.messageitemholder_type_richtext, null);
        richTextView.setLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longPress(null);
                return false;
            }
        });
        return richTextView;
    }

    @Override
    public void setMessage(IMessage message) {
        mContentLayout.setBackgroundResource(R.drawable.transparent);
        // mContext is cast to Activity without a check, so this holder must be created with an
        // Activity context or the bind throws ClassCastException.
        richTextView.setActivityRef((Activity)mContext);
        richTextView.setMessage(message);
    }
}
