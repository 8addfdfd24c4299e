/*
 * AspectJ around-advice closure that, when proceeded, runs ContactFragment.turnToOrg_aroundBody6
 * using the fragment and join point held in its state.
 */
package com.meldenix.amoffice.ui.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ContactTurnToOrgClosure extends AroundClosure {
	
	public ContactTurnToOrgClosure(Object[] args) {
        super(args);
    }
	
	@Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The run arguments are ignored; slot 0 must be the fragment and slot 1 the join point, or
        // the casts fail.
        ContactFragment.turnToOrg_aroundBody6((ContactFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
