/*
 * Resumes removeWebPosBody for AspectJ around-advice and returns its result.
 */
package com.meltara.zh.sdk.im.logic.white.impl_yst;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class LongHandlerReturnClosure extends AroundClosure {

    public LongHandlerReturnClosure(Object[] state) { super(state); }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        Object r_tv = null;
        // state[1] is the boxed long and is unboxed by Conversions.longValue. state[2] must be the
        // JoinPoint, or the cast throws.
        r_tv = YstManagerImpl.removeWebPosBody(((YstManagerImpl) state[0]), Conversions.longValue(state[1]), ((JoinPoint) state[2]));
        return r_tv;
    }
}
