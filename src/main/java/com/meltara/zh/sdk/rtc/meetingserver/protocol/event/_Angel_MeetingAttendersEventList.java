/*
 * Creates proxies for MeetingAttendersEventList. Their overrides forward add, addAll, getList and
 * the parcel methods to the wrapped list, or to the shadow's inherited behaviour when that list is
 * null. Unlike the other shadows here, none of these calls reports to the _Proxy, and the action
 * table has one slot and no entries.
 */
package com.meltara.zh.sdk.rtc.meetingserver.protocol.event;

import android.os.Parcel;
import android.support.annotation.Keep;

import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingAttendersEvent;

import java.lang.reflect.Method;
import java.util.List;

import org.meltara.zhaohu.godseye.UnionId;
import org.meltara.zhaohu.godseye._Angel;
import org.meltara.zhaohu.godseye._Proxy;
import org.meltara.zhaohu.godseye._Shadow;

/**
 * 出席者列表
 */
@Keep
public final class _Angel_MeetingAttendersEventList implements _Angel {

	private final static Method[] actionMethods;

	static {
		// 0B00000 + 1 gives a one-slot array, and no methods are looked up into it.
		actionMethods = new Method[0B00000 + 1];

	}

	@Override
	public Class<?> observableType() {
		return MeetingAttendersEventList.class;
	}

	@Override
	public _Shadow newShadow(Object soul, _Proxy proxy) {
		// The cast accepts null, giving a shadow that works on its own inherited state.
		return new _InnerShadow((MeetingAttendersEventList)soul, proxy);
	}

	@Override
	public boolean hasId() {
		return false;
	}

	@Override
	public Object getId(Object soul) {
		return UnionId.DUMMY_ID;
	}

	private static class _InnerShadow extends MeetingAttendersEventList implements _Shadow {

		private final MeetingAttendersEventList soul;
		/**
		 * Kept only so getProxy can return it; no override in this shadow calls it.
		 */
		private final _Proxy proxy;

		_InnerShadow(MeetingAttendersEventList soul, _Proxy proxy) {
			this.soul = soul;
			this.proxy = proxy;
		}

		@Override
		public Class<?> observableType() {
			return MeetingAttendersEventList.class;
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
		public void add(IMeetingAttendersEvent event) {
			if (soul != null) {
				// With a soul, adding changes the soul's list, so getList on either the soul or
				// this shadow sees the new event.
				soul.add(event);
			} else {
				super.add(event);
			}
		}

		@Override
		public void addAll(List<IMeetingAttendersEvent> eventList) {
			if (soul != null) {
				// The whole list goes to the same target as single adds, so mixing add and addAll
				// on one shadow never splits events between two lists.
				soul.addAll(eventList);
			} else {
				super.addAll(eventList);
			}
		}

		@Override
		public List<IMeetingAttendersEvent> getList() {
			return soul != null ? soul.getList() : super.getList();
		}

		@Override
		public void readFromParcel(Parcel in) {
			if (soul != null) {
				// Parcel reads and writes go to the same target as add, so what is serialised
				// matches what getList returns.
				soul.readFromParcel(in);
			} else {
				super.readFromParcel(in);
			}
		}

		@Override
		public int describeContents() {
			return soul != null ? soul.describeContents() : super.describeContents();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			if (soul != null) {
				soul.writeToParcel(out, flags);
			} else {
				super.writeToParcel(out, flags);
			}
		}
	}
}
