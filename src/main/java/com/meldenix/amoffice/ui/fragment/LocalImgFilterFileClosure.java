/*
 * AspectJ around-advice closure that, when proceeded, runs LocalImgFragment.filterFile_aroundBody6
 * and hands its result back to the advice.
 */
package com.meldenix.amoffice.ui.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LocalImgFilterFileClosure extends AroundClosure {
	
	public LocalImgFilterFileClosure(Object[] args) {
        super(args);
    }
	
	@Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot 0 must be the fragment and slot 1 the join point; the run arguments are ignored.
        return LocalImgFragment.filterFile_aroundBody6((LocalImgFragment) state[0], (JoinPoint) state[1]);
    }
}
