package com.meldenix.amoffice.ui.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs ContactFragment.turnToZhaohuGroup_aroundBody10 with the stored fragment and join point,
 * then returns null.
 */
public class TurnToZhaohuGroupClosure extends AroundClosure {
    public TurnToZhaohuGroupClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] state) {
        Object[] state1 = this.state;
        ContactFragment.turnToZhaohuGroup_aroundBody10((ContactFragment)state1[0], (JoinPoint)state1[1]);
        return null;
    }
}
