/*
 * Renders a public notification as a card without an avatar. The card shows a title, sender name,
 * formatted time and description, followed by one "key : value" line for each entry in the
 * payload's content map. The header fields are filled by messageStatus, which runs only for
 * received messages. renderContent fills the map lines from a pool of TextViews that grows as
 * needed and hides surplus views. A tap logs the click, then either jumps through
 * BaseActivityBridge for URLs in the cmbmobileoa scheme or opens MessageWebViewActivity with the
 * message id and peer id.
 */
package com.meltara.zh.yst.chat.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.im.api.message.constant.MsgDirection;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.payloads.IPublicNotifyPayload;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.BaseActivityBridge;
import com.meltara.zh.yst.chat.holder.base.AnalyticsTracker;
import com.meltara.zh.yst.common.util.TimeUtils;
import com.meltara.zh.yst.common.util.UILogUtil;
import com.meltara.zh.yst.webview.MessageWebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class PublicNotifyMessageHolder extends AnalyticsTracker {

	private TextView titleView;
	private TextView unameView;
	private TextView datetimeView;
	private TextView contentView;
	
	private LinearLayout contentLayout;
	/**
	 * This pool only grows: views are added to contentLayout once and are later hidden rather than
	 * removed, so one holder reuses them across binds.
	 */
	private List<TextView> contentViews = new ArrayList<>();

	public PublicNotifyMessageHolder() {
		this(null, null);
	}

	public PublicNotifyMessageHolder(Context context, IMessage message) {
		super(DISPLAY_NOAVATAR, context, message);
		setMsgOnLongClickFunction(513);
	}

	@Override
	public void setMessage(IMessage message) {

		IPublicNotifyPayload payload = (IPublicNotifyPayload) message.getPayload();

		// Sent messages skip messageStatus, so their header views keep whatever the layout or an
		// earlier bind left in them.
		if (message.getDirection() == MsgDirection.RECEIVE) {
			messageStatus(message);
		}
		
		renderContent(payload);
	}

	@Override
	protected View getChildMsgView() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.messageitemholder_type_public_notify, null);
		bindViews(view);
		return view;
	}

	private void bindViews(View view) {
		this.titleView = (TextView) view.findViewById(R.id.session_item_public_text_title);
		this.unameView = (TextView) view.findViewById(R.id.session_item_public_text_uname);
		this.datetimeView = (TextView) view.findViewById(R.id.session_item_public_text_datetime);
		this.contentView = (TextView) view.findViewById(R.id.session_item_public_text_content);
		this.contentLayout = (LinearLayout) view.findViewById(R.id.session_item_public_content_ll);
	}
	
	private void messageStatus(IMessage message) {
		// The message field is replaced here, before the payload is read, so later taps use this
		// message.
		this.message = message;
		IPublicNotifyPayload payload = (IPublicNotifyPayload) message.getPayload();
		if (payload != null) {
			setTextOrHide(titleView, payload.getTitle());
			setTextOrHide(unameView, payload.getName());
			// An empty title, name, time or description hides its view instead of leaving it
			// blank.
			setTextOrHide(datetimeView, TimeUtils.yyyy_MM_DD_HH_mm_format(message.getTime()));
			setTextOrHide(contentView, payload.getDescription());
		}
	}

	@Override
	protected boolean singleMsgTap(MotionEvent event) {
		IPublicNotifyPayload payload = (IPublicNotifyPayload) message.getPayload();
		// Only the scheme check is made on a lowercased copy; the original URL is passed on
		// unchanged. With a non-Activity context, this branch logs the click and opens nothing.
		if (payload.getUrl().toLowerCase().startsWith("cmbmobileoa://")) {
			ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.MSG_CLICK)
				    .subType("01").target(message.getId())
				    .param(UILogUtil.getPublicNotificationParams(message)));
			if (mContext instanceof Activity) {
				BaseActivityBridge.urlJump((Activity) mContext, payload.getUrl()); 
			}
		} else {
			ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.MSG_CLICK)
				    .subType("01").target(message.getId())
				    .param(UILogUtil.getPublicNotificationParams(message)));
			Intent intent = new Intent();
	    	intent.setClass(mContext, MessageWebViewActivity.class);
	    	intent.putExtra("message_id", message.getId());
	    	intent.putExtra("peerid", message.getTargetId());
		    // The message_id and peerid extras let MessageWebViewActivity find the message, and
		    // AUTHORIZE_TYPE is passed as 2.
		    intent.putExtra("AUTHORIZE_TYPE", 2);
	    	mContext.startActivity(intent);
		}
		
		return true;
	}

	private void setTextOrHide(TextView tiew, String content) {
		// A null view is skipped without error.
		if (tiew != null) {
			if (TextUtils.isEmpty(content)) {
				tiew.setVisibility(View.GONE);
			} else {
				tiew.setVisibility(View.VISIBLE);
				tiew.setText(content);
			}
		}
	}
	
	private void renderContent(IPublicNotifyPayload payload) {
		// With no content map, every pooled view is hidden, so no lines from an earlier message
		// show.
		if (payload == null || payload.getContent() == null) {
			for (TextView tev : this.contentViews){
				tev.setVisibility(View.GONE);
			}
		} else {
			int count = payload.getContent().size();
			for (int i = 0; i < count; i++) {
				// New views are created only when count is larger than the pool. For example, a
				// pool of 5 with count 3 creates none, shows views 0 to 2 and hides 3 and 4 in the
				// next loop.
				if (i >= this.contentViews.size()) {
					TextView tv = new TextView(mContext);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
					tv.setTextColor(mContext.getResources().getColor(R.color.public_email_tips_content));
					this.contentLayout.addView(tv);
					this.contentViews.add(tv);
				}
				this.contentViews.get(i).setVisibility(View.VISIBLE);
			}
			for (int i = count; i < this.contentViews.size(); i++) {
				this.contentViews.get(i).setVisibility(View.GONE);
			}
			
			int i = 0;
			// The lines follow the map's keySet iteration order, and the index lines up with the
			// views made visible above because both loops run over the same size.
			for (String str : payload.getContent().keySet()) {
				String temps = str + " : " + payload.getContent().get(str);
				this.contentViews.get(i).setText(temps);
				i++;
			}
		}
	}
}
