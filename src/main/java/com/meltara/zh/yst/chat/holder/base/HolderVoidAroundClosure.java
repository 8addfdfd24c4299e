/*
 * Closure for AspectJ around advice: run hands the tracker in state[0] and the join point in
 * state[1] to updateLongClickBody and returns null.
 */
package com.meltara.zh.yst.chat.holder.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HolderVoidAroundClosure extends AroundClosure {

	public HolderVoidAroundClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		AnalyticsTracker.updateLongClickBody((AnalyticsTracker)state[0],  (JoinPoint)state[1]);
		return null;
	}
}
