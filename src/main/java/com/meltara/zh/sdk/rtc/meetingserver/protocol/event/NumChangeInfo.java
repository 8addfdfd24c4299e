/*
 * Carries the head count for a count-change event; the constructor sets it and getNumbers returns
 * it unchanged.
 */
package com.meltara.zh.sdk.rtc.meetingserver.protocol.event;

import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingInfoNumChange;

/**
 * 内部事件实现
 */
public class NumChangeInfo implements IMeetingInfoNumChange {

	/**
	 * 会议中的人数
	 */
	private int numbers;

	public NumChangeInfo(int numbers) {
		this.numbers = numbers;
	}

	@Override
	public int getNumbers() {
		return numbers;
	}
}
