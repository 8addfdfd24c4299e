/*
 * AspectJ around-advice closure that, when proceeded, runs HomeFragment.openScan_aroundBody0 using
 * the fragment and join point held in its state.
 */
package com.meldenix.amoffice.ui.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HomeOpenScanClosure extends AroundClosure {
	
	public HomeOpenScanClosure(Object[] args) {
        super(args);
    }
	
	@Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The run arguments are ignored; slot 0 must be the fragment and slot 1 the join point.
        HomeFragment.openScan_aroundBody0((HomeFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
