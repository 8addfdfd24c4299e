/*
 * Resumes the BaseActivity addFragment variant that takes a string after the fragment, when
 * AspectJ around advice proceeds.
 */
package com.meltara.zh.yst.base;

import android.support.v4.app.Fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class AddFragmentWithNameClosure extends AroundClosure {
	public AddFragmentWithNameClosure(Object[] args) {
		super(args);
	}

	@Override
	public java.lang.Object run(java.lang.Object[] args) {
		Object[] state = this.state;
		// The string in slot 3 is passed through by a cast, while the int in slot 1 is unboxed.
		BaseActivity.addFragment_aroundBody44((BaseActivity) state[0], Conversions.intValue(state[1]),
				(Fragment) state[2], (String) state[3], (JoinPoint) state[4]);
		return null;
	}
}
