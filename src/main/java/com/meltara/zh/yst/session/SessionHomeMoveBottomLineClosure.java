/*
 * Lets around advice on SessionHomeFragment.moveBottomLine proceed. Its two int arguments are kept
 * boxed in the state array and unboxed when the advice proceeds.
 */
package com.meltara.zh.yst.session;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SessionHomeMoveBottomLineClosure extends AroundClosure {
    public SessionHomeMoveBottomLineClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot 1 becomes the first int and slot 2 the second, so their order must match the
        // constructor's array.
        SessionHomeFragment.moveBottomLine_aroundBody38((SessionHomeFragment) state[0], Conversions.intValue(state[1]), Conversions.intValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}
