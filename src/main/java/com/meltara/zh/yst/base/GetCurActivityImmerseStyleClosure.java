/*
 * Lets AspectJ around advice read the immerse-style boolean from BaseActivity's wrapped body for
 * the captured activity.
 */
package com.meltara.zh.yst.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class GetCurActivityImmerseStyleClosure extends AroundClosure {
	public GetCurActivityImmerseStyleClosure(Object[] args) {
		super(args);
	}

	@Override
	public java.lang.Object run(java.lang.Object[] args) {
		Object[] state = this.state;
		// The boolean is boxed so the advice receives it as an Object.
		return Conversions.booleanObject(BaseActivity.getCurActivityImmerseStyle_aroundBody16((BaseActivity) state[0],
				(JoinPoint) state[1]));
	}
}
