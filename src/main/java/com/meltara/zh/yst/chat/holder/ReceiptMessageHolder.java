/*
 * Renders a receipt message by having MessageTemplateFactory build template 0 for the message and
 * placing that view in a FrameLayout container. Any earlier child is removed first, so the
 * container holds one template view at a time. Because the child is rebuilt on every bind, each
 * new child is passed to registMsgGestureDetector.
 */
package com.meltara.zh.yst.chat.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.chat.holder.base.AnalyticsTracker;
import com.meltara.zh.yst.chat.template.MessageTemplateFactory;

public class ReceiptMessageHolder extends AnalyticsTracker {
	
	private FrameLayout container;
	
	@Override
	public void setMessage(IMessage message) {
		View childView = MessageTemplateFactory.create(0, mContext, message);
		if (container.getChildCount()>0) {
			container.removeAllViews();
		}
		container.addView(childView);
		// Only sent messages get the outbox link background.
		if (!isLeft()) {
			mContentLayout.setBackgroundResource(R.drawable.common_bg_outbox_link);
		}
		registMsgGestureDetector(childView);
	}

	@Override
	protected View getChildMsgView() {
		View childView = LayoutInflater.from(mContext).inflate(R.layout.messageitemholder_type_receipt, null);
		container = (FrameLayout) childView.findViewById(R.id.layout_session_item_receipt);
		return childView;
	}
	
	public ReceiptMessageHolder() {
		this(null, null);
	}

	public ReceiptMessageHolder(Context context, IMessage message) {
		super(context, message);
        setMsgOnLongClickFunction(513);
	}
}
