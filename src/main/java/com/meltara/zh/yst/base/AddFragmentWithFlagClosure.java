/*
 * Resumes the BaseActivity addFragment variant that takes a boolean flag when AspectJ around
 * advice proceeds, passing along the arguments it captured.
 */
package com.meltara.zh.yst.base;

import android.support.v4.app.Fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class AddFragmentWithFlagClosure extends AroundClosure {
	public AddFragmentWithFlagClosure(Object[] args) {
		super(args);
	}

	@Override
	public java.lang.Object run(java.lang.Object[] args) {
		Object[] state = this.state;
		// Slots 1 and 3 are unboxed to int and boolean before the call.
		BaseActivity.addFragment_aroundBody42((BaseActivity) state[0], Conversions.intValue(state[1]),
				(Fragment) state[2], Conversions.booleanValue(state[3]), (JoinPoint) state[4]);
		return null;
	}
}
