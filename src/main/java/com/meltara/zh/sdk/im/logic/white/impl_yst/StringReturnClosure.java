/*
 * Resumes queryWebPosBody for AspectJ around-advice and returns its result.
 */
package com.meltara.zh.sdk.im.logic.white.impl_yst;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class StringReturnClosure extends AroundClosure {

    public StringReturnClosure(Object[] state) { super(state); }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        Object r_tv = null;
        // The args parameter is ignored; slot 1 must be the String and slot 2 the JoinPoint, or
        // the casts throw.
        r_tv = YstManagerImpl.queryWebPosBody(((YstManagerImpl) state[0]), ((String) state[1]), ((JoinPoint) state[2]));
        return r_tv;
    }
}
