/*
 * Resumes searchUsersBody for AspectJ around-advice. The body answers through its ResultCallback,
 * so run always returns null.
 */
package com.meltara.zh.sdk.im.logic.white.impl_yst;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class StringIntCallbackClosure extends AroundClosure {

    public StringIntCallbackClosure(Object[] state) { super(state); }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        Object r_tv = null;
        // Slot order is manager, String, boxed int, callback, JoinPoint. Conversions.intValue
        // unboxes slot 2 before the call, and a mismatched slot fails its cast.
        YstManagerImpl.searchUsersBody(((YstManagerImpl) state[0]), ((String) state[1]), Conversions.intValue(state[2]), ((ResultCallback) state[3]), ((JoinPoint) state[4]));
        return r_tv;
    }
}
