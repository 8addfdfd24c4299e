/*
 * Lets AspectJ around advice proceed into BaseActivity's onStop body, casting slot 0 to the
 * activity and slot 1 to the join point.
 */
package com.meltara.zh.yst.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnStopClosure2 extends AroundClosure {
	public OnStopClosure2(Object[] args) {
		super(args);
	}

	@Override
	public java.lang.Object run(java.lang.Object[] args) {
		Object[] state = this.state;
		BaseActivity.onStop_aroundBody34((BaseActivity) state[0], (JoinPoint) state[1]);
		return null;
	}
}
