/*
 * AspectJ around-advice closure that, when proceeded, runs
 * LocalImgFragment.cancelFilterFile_aroundBody4 using the fragment and join point held in its
 * state.
 */
package com.meldenix.amoffice.ui.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LocalImgCancelFilterFileClosure extends AroundClosure {
	
	public LocalImgCancelFilterFileClosure(Object[] args) {
        super(args);
    }
	
	@Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The run arguments are ignored; slot 0 must be the fragment and slot 1 the join point.
        LocalImgFragment.cancelFilterFile_aroundBody4((LocalImgFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
