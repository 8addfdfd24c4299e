/*
 * Lets an around advice proceed into SessionManagerImpl2.updateSessionTagBody. The state slots are
 * cast, in order, to the SessionManagerImpl2 instance, an ISession and the join point, and the
 * body's result is returned as is.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.im.api.session.model.ISession;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WhiteListSessionClosure extends AroundClosure {
    
    public WhiteListSessionClosure(Object[] state) {
        super(state);
    }
    
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return SessionManagerImpl2.updateSessionTagBody(
                (SessionManagerImpl2) state[0], (ISession) state[1], (JoinPoint) state[2]);
    }
    
}
