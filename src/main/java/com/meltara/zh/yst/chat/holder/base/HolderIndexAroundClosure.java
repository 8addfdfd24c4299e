/*
 * Closure for AspectJ around advice: run casts state to the tracker, a boxed int unboxed by
 * Conversions, and the join point, calls setPositionBody and returns null.
 */
package com.meltara.zh.yst.chat.holder.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class HolderIndexAroundClosure extends AroundClosure {

	public HolderIndexAroundClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		AnalyticsTracker.setPositionBody((AnalyticsTracker)state[0],  Conversions.intValue(state[1]), (JoinPoint)state[2]);
		return null;
	}
}
