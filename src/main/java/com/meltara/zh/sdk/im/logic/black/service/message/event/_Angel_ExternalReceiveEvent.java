/*
 * Wraps an ExternalReceiveEvent in a shadow subclass so that calls to its setters, getMsgList and
 * writeToParcel are reported to a _Proxy before they run. The angel names the observed type and
 * builds shadows through newShadow. It reports that these events have no identity of their own.
 * Each shadow method forwards to the wrapped soul when it is non-null, and otherwise to the state
 * it inherits. Methods tagged @Action first call proxy.onAction with their action number and
 * arguments, so observers see a call before it takes effect.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.event;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.im.logic.black.service.message.ZHMessage;

import java.lang.reflect.Method;

import org.meltara.zhaohu.godseye.GodsEyeUtil;
import org.meltara.zhaohu.godseye.UnionId;
import org.meltara.zhaohu.godseye._Angel;
import org.meltara.zhaohu.godseye._Proxy;
import org.meltara.zhaohu.godseye._Shadow;
import org.meltara.zhaohu.godseye.annotation.Action;

@Keep
public final class _Angel_ExternalReceiveEvent implements _Angel {
	private final static Method[] actionMethods =
	new Method[6]; 
	static {
		actionMethods[1] = GodsEyeUtil.findMethod(ExternalReceiveEvent.class, "setOffline",boolean.class);
		actionMethods[2] = GodsEyeUtil.findMethod(ExternalReceiveEvent.class, "writeToParcel",android.os.Parcel.class, int.class);
		actionMethods[3] = GodsEyeUtil.findMethod(ExternalReceiveEvent.class, "getMsgList");
		actionMethods[4] = GodsEyeUtil.findMethod(ExternalReceiveEvent.class, "setMsgList",java.util.List.class);
		actionMethods[5] = GodsEyeUtil.findMethod(ExternalReceiveEvent.class, "setMsg",com.meltara.zh.sdk.im.logic.black.service.message.ZHMessage.class);
	}

	@Override
	public Class<?> observableType() {
		return ExternalReceiveEvent.class;
	}

	@Override
	public boolean hasId() {
		// There is no per-event key, so getId below hands out the shared UnionId.DUMMY_ID for
		// every instance.
		return false;
	}

	@Override
	public Object getId(Object soul) {
		return UnionId.DUMMY_ID;
	}

	@Override
	public _Shadow newShadow(Object soul, _Proxy proxy) {
		return new _InnerShadow((ExternalReceiveEvent) soul,proxy);
	}


	/**
	 * Extending ExternalReceiveEvent lets a shadow be passed anywhere the real event is expected.
	 */
	private static class _InnerShadow extends ExternalReceiveEvent implements _Shadow {
		private final ExternalReceiveEvent soul;
		private final _Proxy proxy;

		_InnerShadow(ExternalReceiveEvent soul, _Proxy proxy) {
			// The soul may be null, and then every method falls back to the superclass, so the
			// shadow acts as a standalone event.
			this.soul = soul;
			this.proxy = proxy;
		}

		@Override
		public Class<?> observableType() {
			return ExternalReceiveEvent.class;
		}

		@Override
		public Object getSoul() {
			return soul;
		}

		@Override
		public _Proxy getProxy() {
			return proxy;
		}

		public String  getExternal(){
			if (soul != null){
				return soul.getExternal();
			}else {
				return super.getExternal();
			}
		}

		public void  readFromParcel(android.os.Parcel dest){
			if (soul != null){
				soul.readFromParcel(dest);
			}else {
				super.readFromParcel(dest);
			}
		}

		public boolean  isOffLine(){
			if (soul != null){
				return soul.isOffLine();
			}else {
				return super.isOffLine();
			}
		}

		public int describeContents(){
			if (soul != null){
				return soul.describeContents();
			}else {
				return super.describeContents();
			}
		}

		@Action(1)
		public void  setOffline(boolean offLine){
			// The proxy is notified before the value is applied, so if onAction throws, the soul
			// keeps its old offline flag.
			proxy.onAction(1, new Object[]{ offLine});
			if (soul != null){
				soul.setOffline(offLine);
			}else {
				super.setOffline(offLine);
			}
		}

		@Action(2)
		public void  writeToParcel(android.os.Parcel dest, int flags){
			// Serialising is reported as an action too, with the parcel and flags passed through
			// unchanged.
			proxy.onAction(2, new Object[]{ dest, flags});
			if (soul != null){
				soul.writeToParcel(dest,flags);
			}else {
				super.writeToParcel(dest,flags);
			}
		}

		@Action(3)
		public java.util.List<ZHMessage>  getMsgList(){
			// A method with no parameters reports null rather than an empty argument array.
			proxy.onAction(3, null);
			if (soul != null){
				return soul.getMsgList();
			}else {
				return super.getMsgList();
			}
		}

		@Action(4)
		public void  setMsgList(java.util.List<ZHMessage> msgList){
			proxy.onAction(4, new Object[]{ msgList});
			if (soul != null){
				soul.setMsgList(msgList);
			}else {
				super.setMsgList(msgList);
			}
		}

		@Action(5)
		public void  setMsg(ZHMessage msg){
			proxy.onAction(5, new Object[]{ msg});
			if (soul != null){
				soul.setMsg(msg);
			}else {
				super.setMsg(msg);
			}
		}
	}
}
