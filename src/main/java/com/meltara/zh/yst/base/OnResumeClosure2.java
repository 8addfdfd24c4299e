/*
 * Lets AspectJ around advice proceed into BaseActivity's onResume body, using the activity and
 * join point captured at construction.
 */
package com.meltara.zh.yst.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnResumeClosure2 extends AroundClosure {
	public OnResumeClosure2(Object[] args) {
		super(args);
	}

	@Override
	public java.lang.Object run(java.lang.Object[] args) {
		Object[] state = this.state;
		BaseActivity.onResume_aroundBody30((BaseActivity) state[0], (JoinPoint) state[1]);
		return null;
	}
}
