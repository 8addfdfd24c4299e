/*
 * Lets AspectJ around advice run BaseActivity's onNewIntent body with the captured activity and
 * intent.
 */
package com.meltara.zh.yst.base;

import android.content.Intent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnNewIntentClosure extends AroundClosure {
	public OnNewIntentClosure(Object[] args) {
		super(args);
	}

	@Override
	public java.lang.Object run(java.lang.Object[] args) {
		Object[] state = this.state;
		BaseActivity.onNewIntent_aroundBody24((BaseActivity) state[0], (Intent) state[1], (JoinPoint) state[2]);
		// Null stands for the void result.
		return null;
	}
}
