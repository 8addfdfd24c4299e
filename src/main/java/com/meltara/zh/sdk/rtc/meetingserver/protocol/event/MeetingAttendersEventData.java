/*
 * Pairs one attender entity with the kind of update it went through, exposing both through the
 * attenders-event interface.
 */
package com.meltara.zh.sdk.rtc.meetingserver.protocol.event;

import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingAttenderEntity;
import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingAttendersEvent;

import org.meltara.zhaohu.godseye.annotation.Observable;

/**
 * 视频会议事件
 */
@Observable("MeetingAttendersEvent")
public class MeetingAttendersEventData implements IMeetingAttendersEvent {

	/**
	 * 与会者
	 */
	private MeetingAttenderEntity attender;
	/**
	 * 更新类型
	 */
	private IMeetingAttendersEvent.UserUpdateType updateType;

	/**
	 * Leaves both fields null, so both getters return null unless the other constructor is used.
	 */
	public MeetingAttendersEventData() {
	}

	/**
	 * Arguments arrive as (type, attender), the reverse of the assignment order, so callers pass
	 * the update type first.
	 */
	public MeetingAttendersEventData(IMeetingAttendersEvent.UserUpdateType updateType, MeetingAttenderEntity attender) {
		this.attender = attender;
		this.updateType = updateType;
	}

	/**
	 * 获取收到的实体，可直接操作属性
	 * @return 参会者实体
	 */
	@Override
	public IMeetingAttenderEntity getEntity() {
		// Returns the stored reference itself, so edits made through it change the entity this
		// event holds.
		return this.attender;
	}

	/**
	 * 获取用户变化类型
	 * @return 用户变化类型
	 */
	@Override
	public IMeetingAttendersEvent.UserUpdateType getType() {
		return this.updateType;
	}
}
