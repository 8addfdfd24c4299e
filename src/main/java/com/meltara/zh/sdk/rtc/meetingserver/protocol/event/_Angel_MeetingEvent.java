/*
 * Creates observing proxies for MeetingEvent. A shadow reports code 1 for type or 2 for
 * getEventInfo to its _Proxy, with no arguments. It then answers from the wrapped event or, when
 * none was given, from its own inherited state. The static table holds those two methods under the
 * same codes, and instances have no identity.
 */
package com.meltara.zh.sdk.rtc.meetingserver.protocol.event;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingEvent;
import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingEventInfo;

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
public final class _Angel_MeetingEvent implements _Angel {

	private final static Method[] actionMethods;

	static {
		// Three slots let codes 1 and 2 index directly; slot 0 stays null.
		actionMethods = new Method[0B00011];

		actionMethods[0B00001] = GodsEyeUtil.findMethod(MeetingEvent.class, "type"); // 变化类型
		actionMethods[0B00010] = GodsEyeUtil.findMethod(MeetingEvent.class, "getEventInfo"); // 事件信息
	}

	@Override
	public Class<?> observableType() {
		return MeetingEvent.class;
	}

	@Override
	public _Shadow newShadow(Object soul, _Proxy proxy) {
		// A soul of any type other than MeetingEvent fails the cast with ClassCastException.
		return new MeetingEventShadow((MeetingEvent)soul, proxy);
	}

	@Override
	public boolean hasId() {
		return false;
	}

	@Override
	public Object getId(Object soul) {
		return UnionId.DUMMY_ID;
	}

	private static class MeetingEventShadow extends MeetingEvent implements _Shadow {

		private final MeetingEvent soul;
		private final _Proxy proxy;

		MeetingEventShadow(MeetingEvent soul, _Proxy proxy) {
			this.soul = soul;
			this.proxy = proxy;
		}

		@Override
		public Class<?> observableType() {
			return MeetingEvent.class;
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
		public IMeetingEvent.MeetingChangeType type() {
			// The change type is reported as code 0B00001 before the value is read.
			proxy.onAction(0B00001, null);
			return soul != null ? soul.type() : super.type();
		}

		@Override
		@Action(0B00010)
		public IMeetingEventInfo getEventInfo() {
			// The info object is returned exactly as the soul gives it, not wrapped in a shadow.
			proxy.onAction(0B00010, null);
			return soul != null ? soul.getEventInfo() : super.getEventInfo();
		}
	}
}
