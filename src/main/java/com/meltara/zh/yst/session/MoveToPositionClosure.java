/*
 * Lets AspectJ around advice proceed into SessionListFragment's wrapped moveToPosition body and
 * always returns null.
 */
package com.meltara.zh.yst.session;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class MoveToPositionClosure extends AroundClosure {
    public MoveToPositionClosure(Object[] args) {
        super(args);
    }
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot 1 holds the position as a boxed value, and Conversions.intValue unboxes it to the
        // int the body takes.
        SessionListFragment.moveToPosition_aroundBody54((SessionListFragment) state[0], Conversions.intValue(state[1]), (JoinPoint) state[2]);
        return null;
    }
}
