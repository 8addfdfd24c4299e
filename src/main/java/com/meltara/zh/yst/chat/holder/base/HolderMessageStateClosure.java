/*
 * Closure for AspectJ around advice: run casts state to the tracker, an IMessage and the join
 * point, passes them to initItemHolderBody and returns null.
 */
package com.meltara.zh.yst.chat.holder.base;

import com.meltara.zh.sdk.im.api.message.model.IMessage;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HolderMessageStateClosure extends AroundClosure {

	public HolderMessageStateClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		AnalyticsTracker.initItemHolderBody((AnalyticsTracker)state[0],  (IMessage)state[1], (JoinPoint)state[2]);
		return null;
	}
}
