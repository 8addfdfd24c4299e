/*
 * Gives MsgReceiveEvent a shadow subclass for the observer framework. None of its methods carries
 * an action tag, so the proxy is never told about calls. Each call is forwarded to the wrapped
 * soul, or to inherited state when the soul is null. Events are keyed by receive type, since hasId
 * is true and getId returns type(). Events that share one ReceiveType therefore share one id.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.event;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.model.IMsgReceiveEvent;

import java.lang.reflect.Method;

import org.meltara.zhaohu.godseye._Angel;
import org.meltara.zhaohu.godseye._Proxy;
import org.meltara.zhaohu.godseye._Shadow;

@Keep
public final class _Angel_MsgReceiveEvent implements _Angel {
	private final static Method[] actionMethods =
	new Method[1]; 

	@Override
	public Class<?> observableType() {
		return MsgReceiveEvent.class;
	}

	@Override
	public boolean hasId() {
		return true;
	}

	@Override
	public Object getId(Object soul) {
		// The passed object must be a MsgReceiveEvent, or the cast throws ClassCastException
		// before any id is produced.
		return ((MsgReceiveEvent) soul).type();
	}

	@Override
	public _Shadow newShadow(Object soul, _Proxy proxy) {
		return new _InnerShadow((MsgReceiveEvent) soul,proxy);
	}


	private static class _InnerShadow extends MsgReceiveEvent implements _Shadow {
		private final MsgReceiveEvent soul;
		private final _Proxy proxy;

		_InnerShadow(MsgReceiveEvent soul, _Proxy proxy) {
			// The soul may be null; then the shadow behaves as a bare MsgReceiveEvent built from
			// its own inherited fields.
			this.soul = soul;
			this.proxy = proxy;
		}

		@Override
		public Class<?> observableType() {
			return MsgReceiveEvent.class;
		}

		@Override
		public Object getSoul() {
			return soul;
		}

		@Override
		public _Proxy getProxy() {
			return proxy;
		}

		public void  readFromParcel(android.os.Parcel in){
			if (soul != null){
				soul.readFromParcel(in);
			}else {
				super.readFromParcel(in);
			}
		}

		public IMsgReceiveEvent.ReceiveType  type(){
			if (soul != null){
				return soul.type();
			}else {
				return super.type();
			}
		}

		public int describeContents(){
			if (soul != null){
				return soul.describeContents();
			}else {
				return super.describeContents();
			}
		}

		public void  writeToParcel(android.os.Parcel dest, int flags){
			if (soul != null){
				soul.writeToParcel(dest,flags);
			}else {
				super.writeToParcel(dest,flags);
			}
		}

		/**
		 * The map is keyed by Long, and each key holds a list of messages. It comes straight from
		 * the soul, or from the superclass, and the proxy is not involved.
		 */
		public java.util.Map<Long, java.util.List<IMessage>>  msgMap(){
			if (soul != null){
				return soul.msgMap();
			}else {
				return super.msgMap();
			}
		}
	}
}
