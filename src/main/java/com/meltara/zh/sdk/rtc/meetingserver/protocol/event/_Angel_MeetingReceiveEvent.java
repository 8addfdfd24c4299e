/*
 * Creates proxies for MeetingReceiveEvent that hold a wrapped event and a _Proxy but override only
 * the bookkeeping methods. Every other call therefore runs the shadow's inherited implementation
 * rather than reaching the soul. The action table has one slot and no entries, and instances have
 * no identity.
 */
package com.meltara.zh.sdk.rtc.meetingserver.protocol.event;

import android.support.annotation.Keep;

import java.lang.reflect.Method;

import org.meltara.zhaohu.godseye.UnionId;
import org.meltara.zhaohu.godseye._Angel;
import org.meltara.zhaohu.godseye._Proxy;
import org.meltara.zhaohu.godseye._Shadow;

@Keep
public final class _Angel_MeetingReceiveEvent implements _Angel {

	private final static Method[] actionMethods;

	static {
		// A single slot with nothing looked up, matching the absence of action-reporting overrides
		// below.
		actionMethods = new Method[0B00000 + 1];

	}

	@Override
	public Class<?> observableType() {
		return MeetingReceiveEvent.class;
	}

	@Override
	public _Shadow newShadow(Object soul, _Proxy proxy) {
		// A null soul is accepted by the cast and stored as is; getSoul then returns null.
		return new MeetingReceiveEventShadow((MeetingReceiveEvent)soul, proxy);
	}

	@Override
	public boolean hasId() {
		return false;
	}

	@Override
	public Object getId(Object soul) {
		return UnionId.DUMMY_ID;
	}

	private static class MeetingReceiveEventShadow extends MeetingReceiveEvent implements _Shadow {

		private final MeetingReceiveEvent soul;
		private final _Proxy proxy;

		MeetingReceiveEventShadow(MeetingReceiveEvent soul, _Proxy proxy) {
			this.soul = soul;
			this.proxy = proxy;
		}

		@Override
		public Class<?> observableType() {
			return MeetingReceiveEvent.class;
		}

		@Override
		public Object getSoul() {
			return soul;
		}

		@Override
		public _Proxy getProxy() {
			return proxy;
		}
	}
}
