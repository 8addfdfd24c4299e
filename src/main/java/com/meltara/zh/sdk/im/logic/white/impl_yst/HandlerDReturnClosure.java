/*
 * Resumes deleteAllExternalMessagesBody for AspectJ around-advice and returns whatever that body
 * returns.
 */
package com.meltara.zh.sdk.im.logic.white.impl_yst;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HandlerDReturnClosure extends AroundClosure {

    public HandlerDReturnClosure(Object[] state) { super(state); }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        Object r_tv = null;
        // The args parameter is ignored; state[0] must hold the YstManagerImpl and state[1] the
        // JoinPoint, or the casts throw ClassCastException.
        r_tv = YstManagerImpl.deleteAllExternalMessagesBody(((YstManagerImpl) state[0]), ((JoinPoint) state[1]));
        return r_tv;
    }
}
