/*
 * Lets AspectJ around advice proceed into BaseActivity's onRestart body, where slot 0 holds the
 * activity and slot 1 the join point.
 */
package com.meltara.zh.yst.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnRestartClosure extends AroundClosure {
	public OnRestartClosure(Object[] args) {
		super(args);
	}

	@Override
	public java.lang.Object run(java.lang.Object[] args) {
		Object[] state = this.state;
		BaseActivity.onRestart_aroundBody26((BaseActivity) state[0], (JoinPoint) state[1]);
		return null;
	}
}
