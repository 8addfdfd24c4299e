/*
 * Lets AspectJ around advice proceed into BaseActivity's replaceContentFragment body with the
 * captured activity and fragment.
 */
package com.meltara.zh.yst.base;

import android.support.v4.app.Fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ReplaceContentFragmentClosure extends AroundClosure {
	public ReplaceContentFragmentClosure(Object[] args) {
		super(args);
	}

	@Override
	public java.lang.Object run(java.lang.Object[] args) {
		Object[] state = this.state;
		// There are three slots: activity, fragment, join point, so no unboxing is needed.
		BaseActivity.replaceContentFragment_aroundBody48((BaseActivity) state[0], (Fragment) state[1],
				(JoinPoint) state[2]);
		return null;
	}
}
