/*
 * Creates observing proxies for MeetingAttendersEventData. A shadow reports code 1 for getEntity
 * or 2 for getType to its _Proxy. It then returns the value from the wrapped event, or from its
 * own inherited fields when no event was given. The static table keeps those two methods under the
 * same codes, and instances have no identity.
 */
package com.meltara.zh.sdk.rtc.meetingserver.protocol.event;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingAttenderEntity;
import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingAttendersEvent;

import java.lang.reflect.Method;

import org.meltara.zhaohu.godseye.GodsEyeUtil;
import org.meltara.zhaohu.godseye.UnionId;
import org.meltara.zhaohu.godseye._Angel;
import org.meltara.zhaohu.godseye._Proxy;
import org.meltara.zhaohu.godseye._Shadow;
import org.meltara.zhaohu.godseye.annotation.Action;

/**
 * 视频会议事件
 */
@Keep
public final class _Angel_MeetingAttendersEvent implements _Angel {

	private final static Method[] actionMethods;

	static {
		// Size 0B00011 (3) makes room for codes 1 and 2; slot 0 stays null.
		actionMethods = new Method[0B00011];

		actionMethods[0B00001] = GodsEyeUtil.findMethod(MeetingAttendersEventData.class, "getEntity"); // 用户实体
		actionMethods[0B00010] = GodsEyeUtil.findMethod(MeetingAttendersEventData.class, "getType"); // 用户更新类型
	}

	@Override
	public Class<?> observableType() {
		return MeetingAttendersEventData.class;
	}

	@Override
	public _Shadow newShadow(Object soul, _Proxy proxy) {
		// A null soul passes the cast; any type other than MeetingAttendersEventData throws
		// ClassCastException.
		return new MeetingAttendersEventShadow((MeetingAttendersEventData)soul, proxy);
	}

	@Override
	public boolean hasId() {
		return false;
	}

	@Override
	public Object getId(Object soul) {
		return UnionId.DUMMY_ID;
	}

	/**
	 * Built through the superclass's no-argument constructor, so its inherited attender and type
	 * are null. A shadow without a soul therefore returns null from both getters.
	 */
	private static class MeetingAttendersEventShadow extends MeetingAttendersEventData implements _Shadow {

		private final MeetingAttendersEventData soul;
		private final _Proxy proxy;

		MeetingAttendersEventShadow(MeetingAttendersEventData soul, _Proxy proxy) {
			this.soul = soul;
			this.proxy = proxy;
		}

		@Override
		public Class<?> observableType() {
			return MeetingAttendersEventData.class;
		}

		@Override
		public Object getSoul() {
			return soul;
		}

		@Override
		public _Proxy getProxy() {
			return proxy;
		}

		@Override
		@Action(0B00001)
		public IMeetingAttenderEntity getEntity() {
			// Reports before reading, with no arguments, even when the soul is null.
			proxy.onAction(0B00001, null);
			return soul != null ? soul.getEntity() : super.getEntity();
		}

		@Override
		@Action(0B00010)
		public IMeetingAttendersEvent.UserUpdateType getType() {
			proxy.onAction(0B00010, null);
			return soul != null ? soul.getType() : super.getType();
		}
	}
}
