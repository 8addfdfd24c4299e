/*
 * Lets AspectJ around advice run BaseActivity's onPause body for the activity held in slot 0 of
 * the captured state.
 */
package com.meltara.zh.yst.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnPauseClosure2 extends AroundClosure {
	public OnPauseClosure2(Object[] args) {
		super(args);
	}

	@Override
	public java.lang.Object run(java.lang.Object[] args) {
		Object[] state = this.state;
		BaseActivity.onPause_aroundBody32((BaseActivity) state[0], (JoinPoint) state[1]);
		return null;
	}
}
