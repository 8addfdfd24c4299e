/*
 * Lets AspectJ around advice continue into BaseActivity's addFragment body with the captured
 * activity, container id and fragment.
 */
package com.meltara.zh.yst.base;

import android.support.v4.app.Fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class AddFragmentClosure extends AroundClosure {
	public AddFragmentClosure(Object[] args) {
		super(args);
	}

	@Override
	public java.lang.Object run(java.lang.Object[] args) {
		Object[] state = this.state;
		// Only the captured state is read, never run's own args, and slot 1 is unboxed to an int.
		BaseActivity.addFragment_aroundBody46((BaseActivity) state[0], Conversions.intValue(state[1]),
				(Fragment) state[2], (JoinPoint) state[3]);
		return null;
	}
}
