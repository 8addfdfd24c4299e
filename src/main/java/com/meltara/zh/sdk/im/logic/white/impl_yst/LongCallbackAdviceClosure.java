/*
 * Resumes refreshUserInfoBody for AspectJ around-advice. That body reports through its
 * ResultCallback, so run always returns null.
 */
package com.meltara.zh.sdk.im.logic.white.impl_yst;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class LongCallbackAdviceClosure extends AroundClosure {

    public LongCallbackAdviceClosure(Object[] state) { super(state); }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        Object r_tv = null;
        // Slot order is manager, boxed long, callback, JoinPoint. The long is unboxed by
        // Conversions.longValue, and a mismatched slot fails its cast.
        YstManagerImpl.refreshUserInfoBody(((YstManagerImpl) state[0]), Conversions.longValue(state[1]), ((ResultCallback) state[2]), ((JoinPoint) state[3]));
        return r_tv;
    }
}
