/*
 * Holds one error code for the meeting error interface; the constructor's value replaces the zero
 * initializer and never changes afterward.
 */
package com.meltara.zh.sdk.rtc.meetingserver.protocol.event;

import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingInfoError;

/**
 * 内部事件实现
 */
public class ErrorInfo implements IMeetingInfoError {

	/**
	 * 错误码
	 */
	private int errorCode = 0;

	public ErrorInfo(int errorCode) {
		this.errorCode = errorCode;
	}

	/**
	 * 错误码
	 * @return 错误码
	 */
	@Override
	public int getErrorCode() {
		return errorCode;
	}
}
