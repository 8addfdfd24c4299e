/*
 * Lets AspectJ around advice evaluate BaseActivity's isSupportPadModel body for the captured
 * activity.
 */
package com.meltara.zh.yst.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class IsSupportPadModelClosure extends AroundClosure {
	public IsSupportPadModelClosure(Object[] args) {
		super(args);
	}

	@Override
	public java.lang.Object run(java.lang.Object[] args) {
		Object[] state = this.state;
		// The boolean answer is boxed because run must return an Object.
		return Conversions
				.booleanObject(BaseActivity.isSupportPadModel_aroundBody18((BaseActivity) state[0], (JoinPoint) state[1]));
	}
}
