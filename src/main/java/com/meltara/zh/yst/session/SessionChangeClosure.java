/*
 * Lets an AspectJ around advice proceed into SessionHomeFragment.sessionChange_aroundBody12,
 * reading the fragment from state slot 0 and the JoinPoint from slot 1.
 */
package com.meltara.zh.yst.session;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SessionChangeClosure extends AroundClosure {
    public SessionChangeClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SessionHomeFragment.sessionChange_aroundBody12((SessionHomeFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
