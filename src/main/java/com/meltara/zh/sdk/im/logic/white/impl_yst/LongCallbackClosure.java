/*
 * Resumes fetchGroupQrBody for AspectJ around-advice. Results go through the ResultCallback, so
 * run always returns null.
 */
package com.meltara.zh.sdk.im.logic.white.impl_yst;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class LongCallbackClosure extends AroundClosure {

    public LongCallbackClosure(Object[] state) { super(state); }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        Object r_tv = null;
        // Slots are read as manager, boxed long, callback, JoinPoint, and Conversions.longValue
        // unboxes slot 1. A mismatched slot fails its cast.
        YstManagerImpl.fetchGroupQrBody(((YstManagerImpl) state[0]), Conversions.longValue(state[1]), ((ResultCallback) state[2]), ((JoinPoint) state[3]));
        return r_tv;
    }
}
