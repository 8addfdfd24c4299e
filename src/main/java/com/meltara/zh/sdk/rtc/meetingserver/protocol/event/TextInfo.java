/*
 * Wraps one string, fixed at construction, and returns it unchanged as the content of a text
 * event.
 */
package com.meltara.zh.sdk.rtc.meetingserver.protocol.event;

import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingInfoText;

/**
 * 内部事件实现
 */
public class TextInfo implements IMeetingInfoText {

	/**
	 * 文本字符串
	 */
	private String content;

	public TextInfo(String content) {
		this.content = content;
	}

	@Override
	public String getContent() {
		return this.content;
	}
}
