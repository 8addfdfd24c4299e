/*
 * Lets around advice on SessionHomeFragment.scrollTabs proceed. Its single int argument is kept
 * boxed in slot 1 and unboxed with Conversions.intValue before the body runs.
 */
package com.meltara.zh.yst.session;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SessionHomeScrollTabsClosure extends AroundClosure {
    public SessionHomeScrollTabsClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SessionHomeFragment.scrollTabs_aroundBody36((SessionHomeFragment) state[0], Conversions.intValue(state[1]), (JoinPoint) state[2]);
        // ScrollTabs returns nothing, so null is passed back.
        return null;
    }
}
