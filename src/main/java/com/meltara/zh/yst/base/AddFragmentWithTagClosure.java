/*
 * Resumes the BaseActivity addFragment variant that takes a boolean and a string when AspectJ
 * around advice proceeds.
 */
package com.meltara.zh.yst.base;

import android.support.v4.app.Fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class AddFragmentWithTagClosure extends AroundClosure {
	public AddFragmentWithTagClosure(Object[] args) {
		super(args);
	}

	@Override
	public java.lang.Object run(java.lang.Object[] args) {
		Object[] state = this.state;
		// There are six slots: activity, int, fragment, boolean, string, join point, and run's own
		// args are not read.
		BaseActivity.addFragment_aroundBody38((BaseActivity) state[0], Conversions.intValue(state[1]),
				(Fragment) state[2], Conversions.booleanValue(state[3]), (String) state[4], (JoinPoint) state[5]);
		return null;
	}
}
