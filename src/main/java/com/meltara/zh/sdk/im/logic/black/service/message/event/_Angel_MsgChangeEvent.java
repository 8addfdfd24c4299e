/*
 * Wraps MsgChangeEvent in a shadow subclass for the observer framework, but no method here is
 * tagged as an action, so the proxy is never notified. Every shadow call is forwarded to the
 * wrapped soul, or to inherited state when the soul is null. Events are keyed by their change
 * type: hasId is true and getId returns type(). Two events that carry the same ChangeType
 * therefore share one id.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.event;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.im.api.message.model.IMsgChangeEvent;
import com.meltara.zh.sdk.im.api.message.model.IMsgChangeInfo;

import java.lang.reflect.Method;

import org.meltara.zhaohu.godseye._Angel;
import org.meltara.zhaohu.godseye._Proxy;
import org.meltara.zhaohu.godseye._Shadow;

@Keep
public final class _Angel_MsgChangeEvent implements _Angel {
	private final static Method[] actionMethods =
	new Method[1]; 

	@Override
	public Class<?> observableType() {
		return MsgChangeEvent.class;
	}

	@Override
	public boolean hasId() {
		return true;
	}

	@Override
	public Object getId(Object soul) {
		// The id is read from the passed object itself, so the soul must be a MsgChangeEvent or
		// the cast throws ClassCastException.
		return ((MsgChangeEvent) soul).type();
	}

	@Override
	public _Shadow newShadow(Object soul, _Proxy proxy) {
		return new _InnerShadow((MsgChangeEvent) soul,proxy);
	}


	private static class _InnerShadow extends MsgChangeEvent implements _Shadow {
		private final MsgChangeEvent soul;
		private final _Proxy proxy;

		_InnerShadow(MsgChangeEvent soul, _Proxy proxy) {
			// A null soul is allowed; each forwarding method below then uses the superclass's own
			// fields instead.
			this.soul = soul;
			this.proxy = proxy;
		}

		@Override
		public Class<?> observableType() {
			return MsgChangeEvent.class;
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

		/**
		 * The shadow exposes the soul's change type unchanged, so it reports the same value getId
		 * derived from that soul.
		 */
		public IMsgChangeEvent.ChangeType  type(){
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
		 * Change details are forwarded as they stand, with no proxy call.
		 */
		public IMsgChangeInfo  info(){
			if (soul != null){
				return soul.info();
			}else {
				return super.info();
			}
		}
	}
}
