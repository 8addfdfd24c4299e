/*
 * Closure for AspectJ around advice: run passes the tracker, a View and the join point from state
 * to registMsgGestureBody and returns null.
 */
package com.meltara.zh.yst.chat.holder.base;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HolderViewAroundClosure extends AroundClosure {

	public HolderViewAroundClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		AnalyticsTracker.registMsgGestureBody((AnalyticsTracker)state[0],  (View)state[1], (JoinPoint)state[2]);
		return null;
	}
}
