/*
 * Lets AspectJ around advice proceed into BaseActivity's onStart body with the captured activity,
 * and the void call is reported as null.
 */
package com.meltara.zh.yst.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnStartClosure2 extends AroundClosure {
	public OnStartClosure2(Object[] args) {
		super(args);
	}

	@Override
	public java.lang.Object run(java.lang.Object[] args) {
		Object[] state = this.state;
		BaseActivity.onStart_aroundBody22((BaseActivity) state[0], (JoinPoint) state[1]);
		return null;
	}
}
