/*
 * AspectJ around-advice closure that, when proceeded, runs HomeFragment.openAd_aroundBody10 with
 * state values and returns its result to the advice.
 */
package com.meldenix.amoffice.ui.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class HomeOpenAdClosure extends AroundClosure {

	public HomeOpenAdClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		// Slot 1 holds the int argument boxed, so Conversions.intValue unboxes it; slot 2 must be
		// the join point.
		return HomeFragment.openAd_aroundBody10((HomeFragment) state[0], Conversions.intValue(state[1]), (JoinPoint) state[2]);
	}
}
