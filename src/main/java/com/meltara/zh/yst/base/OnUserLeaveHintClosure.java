/*
 * Lets AspectJ around advice proceed into BaseActivity's onUserLeaveHint body for the captured
 * activity, ignoring the args given to run and returning null.
 */
package com.meltara.zh.yst.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnUserLeaveHintClosure extends AroundClosure {
	public OnUserLeaveHintClosure(Object[] args) {
		super(args);
	}

	@Override
	public java.lang.Object run(java.lang.Object[] args) {
		Object[] state = this.state;
		BaseActivity.onUserLeaveHint_aroundBody20((BaseActivity) state[0], (JoinPoint) state[1]);
		return null;
	}
}
