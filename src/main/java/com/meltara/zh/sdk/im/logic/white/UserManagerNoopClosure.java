/*
 * Around-closure that, when run, calls UserManagerImpl.initManagerBody with the manager and join
 * point captured at construction.
 */
package com.meltara.zh.sdk.im.logic.white;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UserManagerNoopClosure extends AroundClosure {
    public UserManagerNoopClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] state2 = this.state;
        // Slot 0 must be the manager and slot 1 the join point; run returns null.
        UserManagerImpl.initManagerBody((UserManagerImpl) state2[0], (JoinPoint) state2[1]);
        return null;
    }
}
