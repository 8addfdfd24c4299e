/*
 * Lets an around advice proceed into SessionManagerImpl2.updateSessionsTagBody. The state slots
 * are cast, in order, to the SessionManagerImpl2 instance, a List and the join point, and the
 * body's result is returned unchanged.
 */
package com.meltara.zh.sdk.im.logic.white;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WhiteListListClosure extends AroundClosure {
    
    public WhiteListListClosure(Object[] state) {
        super(state);
    }
    
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return SessionManagerImpl2.updateSessionsTagBody(
                (SessionManagerImpl2) state[0], (List) state[1], (JoinPoint) state[2]);
    }
    
}
