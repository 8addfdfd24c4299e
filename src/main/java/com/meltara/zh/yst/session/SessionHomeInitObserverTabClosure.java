/*
 * Lets around advice on a two-int observer lambda in SessionHomeFragment.initObserver proceed.
 * Both ints travel boxed in state slots 1 and 2.
 */
package com.meltara.zh.yst.session;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SessionHomeInitObserverTabClosure extends AroundClosure {
    public SessionHomeInitObserverTabClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Conversions.intValue unboxes each slot in order, so swapping slots 1 and 2 would pass
        // the two ints to the handler reversed.
        SessionHomeFragment._lambda$initObserver$13_aroundBody54((SessionHomeFragment) state[0], Conversions.intValue(state[1]), Conversions.intValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}
