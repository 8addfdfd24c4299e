/*
 * Renders a chat message whose content is blocked by security policy as a plain text notice in the
 * shared text-message layout. getChildMsgView inflates the layout and binds the two TextViews.
 * setMessage then sets long-click mode 1 and calls messageStatus, which hides the check text,
 * sizes the content text and picks a notice by payload type: image, custom file (name read from
 * JSON content) or payload type 264 (name taken from the link title). The wording depends on
 * whether the current user sent the message, and buildFileNotice builds both file notices.
 */
package com.meltara.zh.yst.chat.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.baselib.utils.android.DipPixUtil;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.payloads.ICustomPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IFileLinkPayload;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.chat.holder.base.AnalyticsTracker;
import com.meltara.zh.yst.model.CustomFileBean;
import app.account.SystemInterface;

public class RestrictedFileTextHolder extends AnalyticsTracker {

	TextView contentText;
	TextView checkText;
	/**
	 * Read once per instance from mContext, which the superclass constructor has already set by
	 * the time field initializers run; it is compared in pixels against fixed breakpoints in
	 * messageStatus.
	 */
	private int screenWidth = DipPixUtil.getWindowDisplay(mContext).getWidth();

	private RestrictedFileTextHolder() {
		this(null, null);
	}

	public RestrictedFileTextHolder(Context context, IMessage message) {
		super(context, message);
	}

	protected void messageStatus(IMessage message) {
		long userId = ZhServiceLocator.getService(SystemInterface.class).getUserId();

		// For a null message nothing is changed. Otherwise contentText and checkText are used
		// directly, so getChildMsgView must have bound them first.
		if (null != message) {
			boolean isMine = userId == message.getSenderId();

			checkText.setVisibility(View.GONE);

			contentText.setTextSize(16f);
			// Only widths in (720, 800] or exactly 480 get a max width; for example, 768 px gives
			// 550 dp, and any other width keeps the layout's own limit.
			if (screenWidth > 720 && screenWidth <= 800) {
				contentText.setMaxWidth(DipPixUtil.dip2px(mContext, 550));
			} else if (screenWidth == 480) {
				contentText.setMaxWidth(DipPixUtil.dip2px(mContext, 200));
			}

			int payloadType = message.getPayload().getType();

			// 图片消息
			if (PayloadTypeDef.IMAGE == payloadType) {
				if (isMine)
					contentText.setText("您在他端发送一张图片，但由于安全策略，暂时无法查看");
				else
					contentText.setText("收到一张图片，但由于安全策略，暂时无法查看");
			}
			// 自定义消息中的文件
			if ((PayloadTypeDef.CUSTOM == payloadType)
					&& (((ICustomPayload) message.getPayload()).getSubType() == ICustomPayload.SUBTYPE_FILE)) {
				String content = ((ICustomPayload) message.getPayload()).getContent();
				// The custom content is JSON, and a blank or missing file name falls back to the
				// unknown-file label.
				CustomFileBean cpFileBean = (CustomFileBean) GSON.fromJson(content, CustomFileBean.class);
				String fileName = cpFileBean.getFileName();
				fileName = TextUtils.isEmpty(fileName) ? "未知文件" : fileName;
				content = buildFileNotice(fileName, isMine);
				contentText.setText(content);
			}
			// 文件链接消息
			if (264 == payloadType) {
				String content = ((IFileLinkPayload) message.getPayload()).getTitle();
				content = buildFileNotice(content, isMine);
				contentText.setText(content);
			}
		}
	}

	private String buildFileNotice(String fileName, boolean isMine) {
		fileName = TextUtils.isEmpty(fileName) ? "未知文件" : fileName;
		StringBuilder builder = new StringBuilder();
		if (!isMine) {
			builder.append("接收到一个文件名为");
		} else {
			builder.append("您在他端发送一个文件名为");
		}
		// Example: the file name a.pdf on a message from someone else yields
		// 接收到一个文件名为"a.pdf"的文件，但由于安全策略，暂时无法查看.
		builder.append("\"").append(fileName).append("\"").append("的文件，但由于安全策略，暂时无法查看");
		return builder.toString();
	}

	@Override
	public void setMessage(IMessage message) {

		setMsgOnLongClickFunction(1);
		messageStatus(message);
	}

	@Override
	protected View getChildMsgView() {
		View mExpandView = LayoutInflater.from(mContext).inflate(R.layout.messageitemholder_type_text, null);
		contentText = (TextView) mExpandView.findViewById(R.id.session_item_text_left_context);
		checkText = (TextView) mExpandView.findViewById(R.id.session_item_text_left_check);
		return mExpandView;
	}

}
