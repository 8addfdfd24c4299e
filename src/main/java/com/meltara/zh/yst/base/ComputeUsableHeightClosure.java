/*
 * Lets AspectJ around advice obtain the usable height that BaseActivity computes for the captured
 * activity.
 */
package com.meltara.zh.yst.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ComputeUsableHeightClosure extends AroundClosure {
	public ComputeUsableHeightClosure(Object[] args) {
		super(args);
	}

	@Override
	public java.lang.Object run(java.lang.Object[] args) {
		Object[] state = this.state;
		// The int result is boxed so it can travel back through run's Object return.
		return Conversions.intObject(BaseActivity.computeUsableHeight_aroundBody4((BaseActivity) state[0], (JoinPoint) state[1]));
	}
}
