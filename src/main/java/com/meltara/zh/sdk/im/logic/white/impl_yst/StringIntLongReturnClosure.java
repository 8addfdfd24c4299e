/*
 * Resumes storeWebPosBody for AspectJ around-advice and returns its result.
 */
package com.meltara.zh.sdk.im.logic.white.impl_yst;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class StringIntLongReturnClosure extends AroundClosure {

    public StringIntLongReturnClosure(Object[] state) { super(state); }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        Object r_tv = null;
        // Slot order is manager, String, boxed int, boxed long, JoinPoint. Conversions.intValue
        // and Conversions.longValue unbox slots 2 and 3 before the call.
        r_tv = YstManagerImpl.storeWebPosBody(((YstManagerImpl) state[0]), ((String) state[1]), Conversions.intValue(state[2]), Conversions.longValue(state[3]), ((JoinPoint) state[4]));
        return r_tv;
    }
}
