/*
 * Immutable all-mute event payload: the constructor fixes one flag, and isForceMuteAudio returns
 * it unchanged.
 */
package com.meltara.zh.sdk.rtc.meetingserver.protocol.event;

import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingInfoAllMute;

/**
 * 内部事件实现
 */
public class AllMuteInfo implements IMeetingInfoAllMute {

	private boolean forceMuteAudio;

	public AllMuteInfo(boolean forceMuteAudio) {
		this.forceMuteAudio = forceMuteAudio;
	}

	@Override
	public boolean isForceMuteAudio() {
		return forceMuteAudio;
	}
}
