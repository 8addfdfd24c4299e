/*
 * AspectJ around-advice closure that, when proceeded, runs ContactFragment.turnToCmb_aroundBody4
 * using the fragment and join point held in its state.
 */
package com.meldenix.amoffice.ui.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ContactTurnToCmbClosure extends AroundClosure {
	
	public ContactTurnToCmbClosure(Object[] args) {
        super(args);
    }
	
	@Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The run arguments are ignored; slot 0 must be the fragment and slot 1 the join point, or
        // the casts fail.
        ContactFragment.turnToCmb_aroundBody4((ContactFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
