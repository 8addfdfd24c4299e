/*
 * Lets an around advice proceed into SessionManagerImpl2.getAllSessionsBody. State slot 0 is cast
 * to the SessionManagerImpl2 instance and slot 1 to the join point, and that body's result is
 * returned unchanged.
 */
package com.meltara.zh.sdk.im.logic.white;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WhiteListDelegateClosure extends AroundClosure {
    
    public WhiteListDelegateClosure(Object[] state) {
        super(state);
    }
    
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return SessionManagerImpl2.getAllSessionsBody(
                (SessionManagerImpl2) state[0], (JoinPoint) state[1]);
    }
    
}
