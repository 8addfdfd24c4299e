/*
 * Closure for AspectJ around advice on a touch handler: run passes the tracker, MotionEvent and
 * join point from state to onDoubleMsgTapBody and boxes its boolean result for the advice.
 */
package com.meltara.zh.yst.chat.holder.base;

import android.view.MotionEvent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class HolderTouchResultClosure extends AroundClosure {

	public HolderTouchResultClosure(Object[] state) {
		super(state);
	}

	@Override

	public Object run(Object[] args) {
		Object[] state = this.state;
		boolean flag = AnalyticsTracker.onDoubleMsgTapBody((AnalyticsTracker)state[0],  (MotionEvent)state[1], (JoinPoint)state[2]);
		return Conversions.booleanObject(flag);
	}
}
