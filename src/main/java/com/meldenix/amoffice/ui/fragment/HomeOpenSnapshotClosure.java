/*
 * AspectJ around-advice closure that, when proceeded, runs HomeFragment.openSnapshot_aroundBody4
 * using the fragment and join point held in its state.
 */
package com.meldenix.amoffice.ui.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HomeOpenSnapshotClosure extends AroundClosure {
	
	public HomeOpenSnapshotClosure(Object[] args) {
        super(args);
    }
	
	@Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The run arguments are ignored; slot 0 must be the fragment and slot 1 the join point.
        HomeFragment.openSnapshot_aroundBody4((HomeFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
