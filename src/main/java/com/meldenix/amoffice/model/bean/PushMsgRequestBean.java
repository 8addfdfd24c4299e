/*
 * Builds the request for a pushed message's full content by message ID, pairing the shared meta
 * part with a data part that holds only msgId. The data part is a non-static inner class, so it is
 * created through an instance of this request.
 */
package com.meldenix.amoffice.model.bean;

import java.io.Serializable;

/**
 * SGP推送富文本消息请求对象：根据消息ID请求标题、内容、详情链接、消息类型、副标题、图标、推送时间等
 * 
 *
 */
public class PushMsgRequestBean implements Serializable {

	private static final long serialVersionUID = 7470646877788878795L;

	private RequestMetaBean meta;
	private PushMsgRequestDataBean data;

	public RequestMetaBean getMeta() {
		return this.meta;
	}

	public void setMeta(RequestMetaBean meta) {
		this.meta = meta;
	}

	public PushMsgRequestDataBean getData() {
		return this.data;
	}

	public void setData(PushMsgRequestDataBean data) {
		this.data = data;
	}

	public class PushMsgRequestDataBean implements Serializable {

		private static final long serialVersionUID = -1243751460524579957L;

		/**
		 * msgID 消息ID
		 */
		private String msgId;

		public String getMsgId() {
			return msgId;
		}

		public void setMsgId(String msgId) {
			this.msgId = msgId;
		}
	}
}
