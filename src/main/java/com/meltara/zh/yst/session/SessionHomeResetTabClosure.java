/*
 * Lets around advice on SessionHomeFragment.resetTab proceed. Its single int argument is kept
 * boxed in slot 1 and unboxed with Conversions.intValue before the body runs.
 */
package com.meltara.zh.yst.session;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SessionHomeResetTabClosure extends AroundClosure {
    public SessionHomeResetTabClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SessionHomeFragment.resetTab_aroundBody34((SessionHomeFragment) state[0], Conversions.intValue(state[1]), (JoinPoint) state[2]);
        // ResetTab returns nothing, so null is passed back.
        return null;
    }
}
