/*
 * Lets an AspectJ around advice proceed into SessionHomeFragment.initObserver_aroundBody16,
 * reading the fragment from state slot 0 and the JoinPoint from slot 1.
 */
package com.meltara.zh.yst.session;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class InitObserverClosure extends AroundClosure {
    public InitObserverClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SessionHomeFragment.initObserver_aroundBody16((SessionHomeFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
