/*
 * Lets AspectJ around advice proceed into BaseActivity's setFullScreenStyle body for the captured
 * activity, and because the call returns nothing, run yields null.
 */
package com.meltara.zh.yst.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SetFullScreenStyleClosure extends AroundClosure {
	public SetFullScreenStyleClosure(Object[] args) {
		super(args);
	}

	@Override
	public java.lang.Object run(java.lang.Object[] args) {
		Object[] state = this.state;
		BaseActivity.setFullScreenStyle_aroundBody2((BaseActivity) state[0], (JoinPoint) state[1]);
		return null;
	}
}
