/*
 * Builds observing proxies for MeetingAttenderEntity. newShadow pairs a wrapped entity (the soul)
 * with a _Proxy inside a subclass. Each getter and setter of that subclass first reports a numeric
 * action code, plus the setter's argument, to proxy.onAction. It then forwards the call to the
 * soul, or to the shadow's own inherited fields when the soul is null. A static table keeps, under
 * each action code, the method found by name on the entity class. Instances carry no identity:
 * hasId is false and getId always returns UnionId.DUMMY_ID.
 */
package com.meltara.zh.sdk.rtc.meetingserver.protocol.event;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.rtc.api.data.meeting.IMeetingAttenderEntity;

import java.lang.reflect.Method;

import org.meltara.zhaohu.godseye.GodsEyeUtil;
import org.meltara.zhaohu.godseye.UnionId;
import org.meltara.zhaohu.godseye._Angel;
import org.meltara.zhaohu.godseye._Proxy;
import org.meltara.zhaohu.godseye._Shadow;
import org.meltara.zhaohu.godseye.annotation.Action;

/**
 * 参会者实体的观察代理
 */
@Keep
public final class _Angel_MeetingAttenderEntity implements _Angel {

	private final static Method[] actionMethods;

	static {
		// The size 0B11101 (29) lets the highest code fit: 0B11100 (28), used by setFromControl.
		// Slots 1 through 28 are filled and slot 0 stays null.
		actionMethods = new Method[0B11101];

		// Getters are looked up by name alone, and setters by name plus the declared parameter
		// type, e.g. int.class for setUtype and boolean.class for setAudio.
		actionMethods[0B00001] = GodsEyeUtil.findMethod(MeetingAttenderEntity.class, "getAttenderId"); // 出席者Id
		actionMethods[0B00010] = GodsEyeUtil.findMethod(MeetingAttenderEntity.class, "setAttenderId", String.class); // 参会者Id
		actionMethods[0B00011] = GodsEyeUtil.findMethod(MeetingAttenderEntity.class, "getName"); // 用户姓名
		actionMethods[0B00100] = GodsEyeUtil.findMethod(MeetingAttenderEntity.class, "getUtype"); // 获取用户类型
		actionMethods[0B00101] = GodsEyeUtil.findMethod(MeetingAttenderEntity.class, "getShareEvent"); // 共享事件

		actionMethods[0B00110] = GodsEyeUtil.findMethod(MeetingAttenderEntity.class, "setUtype", int.class); // 用户类型
		actionMethods[0B00111] = GodsEyeUtil.findMethod(MeetingAttenderEntity.class, "setName", String.class); // 用户姓名
		actionMethods[0B01000] = GodsEyeUtil.findMethod(MeetingAttenderEntity.class, "setShareEvent", int.class); // 共享事件

		actionMethods[0B01001] = GodsEyeUtil.findMethod(MeetingAttenderEntity.class, "isAudio"); // 是否是音频用户
		actionMethods[0B01010] = GodsEyeUtil.findMethod(MeetingAttenderEntity.class, "setAudio", boolean.class); // 是否是音频用户
		actionMethods[0B01011] = GodsEyeUtil.findMethod(MeetingAttenderEntity.class, "isVideo"); // 是否是视频用户
		actionMethods[0B01100] = GodsEyeUtil.findMethod(MeetingAttenderEntity.class, "setVideo", boolean.class); // 是否是视频用户
		actionMethods[0B01101] = GodsEyeUtil.findMethod(MeetingAttenderEntity.class, "getQuality"); // 质量

		actionMethods[0B01110] = GodsEyeUtil.findMethod(MeetingAttenderEntity.class, "setQuality", int.class); // 质量
		actionMethods[0B01111] = GodsEyeUtil.findMethod(MeetingAttenderEntity.class, "getVolume"); // 音量
		actionMethods[0B10000] = GodsEyeUtil.findMethod(MeetingAttenderEntity.class, "setVolume", int.class); // 音量
		actionMethods[0B10001] = GodsEyeUtil.findMethod(MeetingAttenderEntity.class, "isRemoteVideoJoined"); // 远端视频是否已加入
		actionMethods[0B10010] = GodsEyeUtil.findMethod(MeetingAttenderEntity.class, "setRemoteVideoJoined", boolean.class); // 远端视频是否已加入

		actionMethods[0B10011] = GodsEyeUtil.findMethod(MeetingAttenderEntity.class, "getStatus"); // 用户状态
		// Enum-typed accessors are looked up with the nested IMeetingAttenderEntity enum classes
		// as parameter types.
		actionMethods[0B10100] = GodsEyeUtil.findMethod(MeetingAttenderEntity.class, "setStatus", IMeetingAttenderEntity.UserStatus.class); // 用户状态
		actionMethods[0B10101] = GodsEyeUtil.findMethod(MeetingAttenderEntity.class, "getUserFrom"); // 用户渠道
		actionMethods[0B10110] = GodsEyeUtil.findMethod(MeetingAttenderEntity.class, "setUserFrom", IMeetingAttenderEntity.From.class); // 用户渠道
		actionMethods[0B10111] = GodsEyeUtil.findMethod(MeetingAttenderEntity.class, "getGpsInfo"); // 用户位置信息

		actionMethods[0B11000] = GodsEyeUtil.findMethod(MeetingAttenderEntity.class, "setGpsInfo", String.class); // 用户位置信息
		actionMethods[0B11001] = GodsEyeUtil.findMethod(MeetingAttenderEntity.class, "getShareId"); // 共享id信息
		actionMethods[0B11010] = GodsEyeUtil.findMethod(MeetingAttenderEntity.class, "setShareId", String.class); // 共享id信息
		actionMethods[0B11011] = GodsEyeUtil.findMethod(MeetingAttenderEntity.class, "isFromControl"); // 用户从控制端进来
		actionMethods[0B11100] = GodsEyeUtil.findMethod(MeetingAttenderEntity.class, "setFromControl", boolean.class); // 用户从控制端进来
	}

	/**
	 * Names the entity class this factory serves, the same class each shadow reports.
	 */
	@Override
	public Class<?> observableType() {
		return MeetingAttenderEntity.class;
	}

	@Override
	public _Shadow newShadow(Object soul, _Proxy proxy) {
		// The cast throws ClassCastException for any other type. A null soul passes the cast and
		// yields a shadow that serves everything from its own inherited state.
		return new _InnerShadow((MeetingAttenderEntity)soul, proxy);
	}

	@Override
	public boolean hasId() {
		// No per-instance identity is offered, which is why getId ignores its argument.
		return false;
	}

	@Override
	public Object getId(Object soul) {
		return UnionId.DUMMY_ID;
	}

	/**
	 * Subclasses the entity so it can stand in wherever a MeetingAttenderEntity is expected; its
	 * inherited fields are used only when soul is null.
	 */
	private static class _InnerShadow extends MeetingAttenderEntity implements _Shadow {

		/**
		 * The entity that receives forwarded calls; it may be null, because newShadow does not
		 * check it.
		 */
		private final MeetingAttenderEntity soul;
		/**
		 * Must be non-null: every accessor below calls onAction on it before doing anything else.
		 */
		private final _Proxy proxy;

		_InnerShadow(MeetingAttenderEntity soul, _Proxy proxy) {
			this.soul = soul;
			this.proxy = proxy;
		}

		@Override
		public Class<?> observableType() {
			return MeetingAttenderEntity.class;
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
		public String getAttenderId() {
			// Getters report with a null argument array, then read from the soul if present, else
			// from inherited state.
			proxy.onAction(0B00001, null);
			return soul != null ? soul.getAttenderId() : super.getAttenderId();
		}

		@Override
		@Action(0B00010)
		public void setAttenderId(String attenderId) {
			// The report comes before the write, so the proxy sees the new value while the soul
			// still holds the old one; if onAction throws, nothing is written.
			proxy.onAction(0B00010, new Object[]{ attenderId });
			if (soul != null) {
				soul.setAttenderId(attenderId);
			} else {
				super.setAttenderId(attenderId);
			}
		}

		@Override
		@Action(0B00011)
		public String getName() {
			proxy.onAction(0B00011, null);
			return soul != null ? soul.getName() : super.getName();
		}

		@Override
		@Action(0B00100)
		public int getUtype() {
			// Code 0B00100 (4) matches actionMethods[4], which holds getUtype.
			proxy.onAction(0B00100, null);
			return soul != null ? soul.getUtype() : super.getUtype();
		}

		@Override
		@Action(0B00101)
		public int getShareEvent() {
			proxy.onAction(0B00101, null);
			return soul != null ? soul.getShareEvent() : super.getShareEvent();
		}

		@Override
		@Action(0B00110)
		public void setUtype(int utype) {
			// The int is boxed into an Integer inside the argument array, e.g. setUtype(2) reports
			// code 6 with {Integer 2}.
			proxy.onAction(0B00110, new Object[]{ utype });
			if (soul != null) {
				soul.setUtype(utype);
			} else {
				super.setUtype(utype);
			}
		}

		@Override
		@Action(0B00111)
		public void setName(String name) {
			proxy.onAction(0B00111, new Object[]{ name });
			if (soul != null) {
				soul.setName(name);
			} else {
				super.setName(name);
			}
		}

		@Override
		@Action(0B01000)
		public void setShareEvent(int shareEvent) {
			proxy.onAction(0B01000, new Object[]{ shareEvent });
			if (soul != null) {
				soul.setShareEvent(shareEvent);
			} else {
				super.setShareEvent(shareEvent);
			}
		}

		@Override
		@Action(0B01001)
		public boolean isAudio() {
			proxy.onAction(0B01001, null);
			// Reads from the soul and never from inherited state when the soul exists, so the
			// shadow's own flag is ignored in that case.
			return soul != null ? soul.isAudio() : super.isAudio();
		}

		@Override
		@Action(0B01010)
		public void setAudio(boolean audio) {
			// Code 0B01010 is 10, matching actionMethods[10], which holds setAudio.
			proxy.onAction(0B01010, new Object[]{ audio });
			if (soul != null) {
				soul.setAudio(audio);
			} else {
				super.setAudio(audio);
			}
		}

		@Override
		@Action(0B01011)
		public boolean isVideo() {
			proxy.onAction(0B01011, null);
			return soul != null ? soul.isVideo() : super.isVideo();
		}

		@Override
		@Action(0B01100)
		public void setVideo(boolean video) {
			proxy.onAction(0B01100, new Object[]{ video });
			if (soul != null) {
				soul.setVideo(video);
			} else {
				super.setVideo(video);
			}
		}

		@Override
		@Action(0B01101)
		public int getQuality() {
			proxy.onAction(0B01101, null);
			return soul != null ? soul.getQuality() : super.getQuality();
		}

		@Override
		@Action(0B01110)
		public void setQuality(int quality) {
			proxy.onAction(0B01110, new Object[]{ quality });
			if (soul != null) {
				soul.setQuality(quality);
			} else {
				super.setQuality(quality);
			}
		}

		@Override
		@Action(0B01111)
		public int getVolume() {
			proxy.onAction(0B01111, null);
			return soul != null ? soul.getVolume() : super.getVolume();
		}

		@Override
		@Action(0B10000)
		public void setVolume(int volume) {
			// Code 0B10000 is 16, the slot of setVolume; the volume is reported boxed before it is
			// stored.
			proxy.onAction(0B10000, new Object[]{ volume });
			if (soul != null) {
				soul.setVolume(volume);
			} else {
				super.setVolume(volume);
			}
		}

		@Override
		@Action(0B10001)
		public boolean isRemoteVideoJoined() {
			proxy.onAction(0B10001, null);
			return soul != null ? soul.isRemoteVideoJoined() : super.isRemoteVideoJoined();
		}

		@Override
		@Action(0B10010)
		public void setRemoteVideoJoined(boolean videoJoined) {
			proxy.onAction(0B10010, new Object[]{ videoJoined });
			if (soul != null) {
				soul.setRemoteVideoJoined(videoJoined);
			} else {
				super.setRemoteVideoJoined(videoJoined);
			}
		}

		@Override
		@Action(0B10011)
		public IMeetingAttenderEntity.UserStatus getStatus() {
			proxy.onAction(0B10011, null);
			return soul != null ? soul.getStatus() : super.getStatus();
		}

		@Override
		@Action(0B10100)
		public void setStatus(IMeetingAttenderEntity.UserStatus status) {
			// A null status is reported and forwarded as is; nothing here checks it.
			proxy.onAction(0B10100, new Object[]{ status });
			if (soul != null) {
				soul.setStatus(status);
			} else {
				super.setStatus(status);
			}
		}

		@Override
		@Action(0B10101)
		public IMeetingAttenderEntity.From getUserFrom() {
			proxy.onAction(0B10101, null);
			return soul != null ? soul.getUserFrom() : super.getUserFrom();
		}

		@Override
		@Action(0B10110)
		public void setUserFrom(IMeetingAttenderEntity.From from) {
			// As with status, a null source value reaches both the proxy and the soul unchanged.
			proxy.onAction(0B10110, new Object[]{ from });
			if (soul != null) {
				soul.setUserFrom(from);
			} else {
				super.setUserFrom(from);
			}
		}

		@Override
		@Action(0B10111)
		public String getGpsInfo() {
			proxy.onAction(0B10111, null);
			return soul != null ? soul.getGpsInfo() : super.getGpsInfo();
		}

		@Override
		@Action(0B11000)
		public void setGpsInfo(String gpsInfo) {
			// String setters put the reference itself into the argument array, so the proxy and
			// the soul receive the same object.
			proxy.onAction(0B11000, new Object[]{ gpsInfo });
			if (soul != null) {
				soul.setGpsInfo(gpsInfo);
			} else {
				super.setGpsInfo(gpsInfo);
			}
		}

		@Override
		@Action(0B11001)
		public String getShareId() {
			proxy.onAction(0B11001, null);
			return soul != null ? soul.getShareId() : super.getShareId();
		}

		@Override
		@Action(0B11010)
		public void setShareId(String shareId) {
			proxy.onAction(0B11010, new Object[]{ shareId });
			if (soul != null) {
				soul.setShareId(shareId);
			} else {
				super.setShareId(shareId);
			}
		}

		@Override
		@Action(0B11011)
		public boolean isFromControl() {
			proxy.onAction(0B11011, null);
			return soul != null ? soul.isFromControl() : super.isFromControl();
		}

		@Override
		@Action(0B11100)
		public void setFromControl(boolean fromControl) {
			// Code 0B11100 (28) is the largest here and uses the last slot of actionMethods.
			proxy.onAction(0B11100, new Object[]{ fromControl });
			if (soul != null) {
				soul.setFromControl(fromControl);
			} else {
				super.setFromControl(fromControl);
			}
		}
	}
}
