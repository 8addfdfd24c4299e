/*
 * Lets AspectJ around advice proceed into BaseActivity's setNavBarOverlay body for the captured
 * activity.
 */
package com.meltara.zh.yst.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SetNavBarOverlayClosure extends AroundClosure {
	public SetNavBarOverlayClosure(Object[] args) {
		super(args);
	}

	@Override
	public java.lang.Object run(java.lang.Object[] args) {
		Object[] state = this.state;
		// That body reports a boolean, which is boxed here for run's Object return.
		return Conversions
				.booleanObject(BaseActivity.setNavBarOverlay_aroundBody28((BaseActivity) state[0], (JoinPoint) state[1]));
	}
}
