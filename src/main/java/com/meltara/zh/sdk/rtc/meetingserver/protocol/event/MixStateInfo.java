/*
 * Immutable pair of a mix state and an error code, both set once by the constructor and returned
 * unchanged by the getters.
 */
package com.meltara.zh.sdk.rtc.meetingserver.protocol.event;

import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingInfoMixState;

/**
 * 内部事件实现
 */
public class MixStateInfo implements IMeetingInfoMixState {

	/**
	 * 状态
	 */
	private int state;
	/**
	 * 错误码
	 */
	private int errorCode;

	public MixStateInfo(int state, int errorCode) {
		this.state = state;
		this.errorCode = errorCode;
	}

	@Override
	public int getState() {
		return state;
	}

	@Override
	public int getErrorCode() {
		return errorCode;
	}
}
