/*
 * Resumes parseGroupQrBody for AspectJ around-advice. The body answers through its ResultCallback,
 * so run always returns null.
 */
package com.meltara.zh.sdk.im.logic.white.impl_yst;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class StringCallbackClosure extends AroundClosure {

    public StringCallbackClosure(Object[] state) { super(state); }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        Object r_tv = null;
        // Slots are read as manager, String, callback, JoinPoint. A null String slot passes
        // through the cast unchanged.
        YstManagerImpl.parseGroupQrBody(((YstManagerImpl) state[0]), ((String) state[1]), ((ResultCallback) state[2]), ((JoinPoint) state[3]));
        return r_tv;
    }
}
