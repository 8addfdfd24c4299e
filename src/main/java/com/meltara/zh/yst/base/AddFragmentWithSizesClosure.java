/*
 * Resumes the BaseActivity addFragment variant that takes two extra ints when AspectJ around
 * advice proceeds, using the arguments captured at construction.
 */
package com.meltara.zh.yst.base;

import android.support.v4.app.Fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class AddFragmentWithSizesClosure extends AroundClosure {
	public AddFragmentWithSizesClosure(Object[] args) {
		super(args);
	}

	@Override
	public java.lang.Object run(java.lang.Object[] args) {
		Object[] state = this.state;
		// Slots 1, 3 and 4 are each unboxed to an int, and the join point comes last.
		BaseActivity.addFragment_aroundBody40((BaseActivity) state[0], Conversions.intValue(state[1]),
				(Fragment) state[2], Conversions.intValue(state[3]), Conversions.intValue(state[4]), (JoinPoint) state[5]);
		return null;
	}
}
