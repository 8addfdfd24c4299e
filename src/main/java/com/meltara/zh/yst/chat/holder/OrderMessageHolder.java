/*
 * Shows an order message as HTML in a WebView, given a fixed height of 254dp. A touch listener on
 * the WebView tells short taps from long presses: a short tap logs the click and opens the payload
 * URL in CommonWebViewActivity, while a long press opens the message's long-press handling.
 * recycler blanks the WebView so a reused holder does not keep the old page.
 */
package com.meltara.zh.yst.chat.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.android.DipPixUtil;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.payloads.IOrderPayload;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.chat.holder.base.AnalyticsTracker;
import com.meltara.zh.yst.common.util.UILogUtil;
import com.meltara.zh.yst.webview.CommonWebViewActivity;

public class OrderMessageHolder extends AnalyticsTracker {

	public OrderMessageHolder() {
		this(null, null);
	}

	public OrderMessageHolder(Context context, IMessage message) {
		super(context, message);
        setMsgOnLongClickFunction(513);
	}
	
	/**
	 * Set by getChildMsgView, which has to run before setMessage, since setMessage reads its
	 * layout params without a null check.
	 */
	WebView webView;

	/**
	 * Reset on each ACTION_DOWN, set by the long-click listener and read on ACTION_UP, so
	 * releasing a long press does not also open the URL.
	 */
	private boolean webViewLongClicked;

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void setMessage(IMessage message) {

		final IOrderPayload payload = (IOrderPayload) message.getPayload();

        ViewGroup.LayoutParams lp = webView.getLayoutParams();
        lp.height = DipPixUtil.dip2px(mContext, 254f);
        webView.setLayoutParams(lp);

		// The HTML comes from the payload with a null base URL and an empty MIME type. The
		// settings below make the page fit the 254dp box as a single column at overview zoom.
		webView.loadDataWithBaseURL(null, payload.getHtmlContent(), "", "UTF-8", null);

		WebSettings webSettings = webView.getSettings();
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);

		// Taps on the WebView are detected here. An ACTION_UP less than 1000 ms after the down
		// counts as a tap unless the long click already fired, and it opens the URL only when the
		// message id is non-empty. Returning
		// true only for ACTION_MOVE lets the other events reach the WebView, so its long-click
		// listener can still fire.
		webView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					webViewLongClicked = false;
					break;
				case MotionEvent.ACTION_UP:
					if (!webViewLongClicked && event.getEventTime() - event.getDownTime() < 1000) {
						//区分长按&短按，如果短按事件在1s之内则认为是点击事件
						if(OrderMessageHolder.this.message.getId() != null && !OrderMessageHolder.this.message.getId().equals("")){
							ZhLog.business(
						    		ZhLog.BizBuilder.create(BusinessEvent.MSG_CLICK).
						    		subType("01").
						    		target(OrderMessageHolder.this.message.getId()).
						    		param(UILogUtil.getOrderMessageParams(OrderMessageHolder.this.message)));
							//webview点击跳转
							Intent intent = new Intent();
					    	intent.setClass(mContext, CommonWebViewActivity.class);
					    	intent.putExtra("URL", payload.getUrl());
					    	mContext.startActivity(intent);
						}
				    }
					break;
				}
				//只在移动时返回true阻断webview原生事件
				return event.getAction() == MotionEvent.ACTION_MOVE;
		    }
		});
		webView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the long click, after the flag has been set for the
				// ACTION_UP that follows.
				webViewLongClicked = true;
				OrderMessageHolder.this.longPress(null);
				return true;
			}
		});

		// Only sent messages get the outbox link background; received messages keep the default
		// bubble.
		if (!isLeft()) {
			mContentLayout.setBackgroundResource(R.drawable.common_bg_outbox_link);
		}
	}

	@Override
	protected View getChildMsgView() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.messageitemholder_type_order, null);
		webView = (WebView) view.findViewById(R.id.webview_cardmsg);
		return view;
	}

	/**
	 * Unlike the WebView tap, this path only logs the click and never opens the URL. A press of
	 * 1200 ms, for example, logs nothing, and the event is consumed either way.
	 */
	@Override
	protected boolean singleMsgTap(MotionEvent event) {
		//区分长按&短按
		if (event.getEventTime() - event.getDownTime() < 1000) {
			if(message.getId() != null && !message.getId().equals("")){
                ZhLog.business(
	    		ZhLog.BizBuilder.create(BusinessEvent.MSG_CLICK).
	    		subType("01").
	    		target(message.getId()).
	    		param(UILogUtil.getOrderMessageParams(message)));
			}
		}
		return true;
	}

    @Override
    public void recycler() {
        super.recycler();
        if(webView != null) {
            webView.stopLoading();
            // Loading an empty document replaces the previous order's HTML, so a recycled holder
            // shows nothing until the next setMessage.
            webView.loadDataWithBaseURL(null, "", "", "UTF-8", null);
        }
    }
}
