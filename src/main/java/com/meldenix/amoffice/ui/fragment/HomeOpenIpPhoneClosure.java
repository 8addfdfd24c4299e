/*
 * AspectJ around-advice closure that, when proceeded, runs HomeFragment.openIpPhone_aroundBody8
 * using the fragment and join point held in its state.
 */
package com.meldenix.amoffice.ui.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HomeOpenIpPhoneClosure extends AroundClosure {
	
	public HomeOpenIpPhoneClosure(Object[] args) {
        super(args);
    }
	
	@Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The run arguments are ignored; slot 0 must be the fragment and slot 1 the join point.
        HomeFragment.openIpPhone_aroundBody8((HomeFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
