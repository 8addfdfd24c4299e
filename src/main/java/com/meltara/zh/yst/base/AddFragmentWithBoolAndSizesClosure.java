/*
 * Resumes, for AspectJ around advice, the BaseActivity addFragment variant that takes a flag, a
 * string and two ints, using the arguments captured at construction.
 */
package com.meltara.zh.yst.base;

import android.support.v4.app.Fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class AddFragmentWithBoolAndSizesClosure extends AroundClosure {
	public AddFragmentWithBoolAndSizesClosure(Object[] args) {
		super(args);
	}

	@Override
	public java.lang.Object run(java.lang.Object[] args) {
		Object[] state = this.state;
		// There are eight slots in fixed order: activity, int, fragment, boolean, string, int,
		// int, join point.
		BaseActivity.addFragment_aroundBody36((BaseActivity) state[0], Conversions.intValue(state[1]),
				(Fragment) state[2], Conversions.booleanValue(state[3]), (String) state[4],
				Conversions.intValue(state[5]), Conversions.intValue(state[6]), (JoinPoint) state[7]);
		return null;
	}
}
