/*
 * Lets LoginAuthAspect proceed into the real forcePcOffline body. run unpacks the three state
 * slots (instance, callback, join point) into a call to doForcePcOffline and returns null, since
 * the method is void.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ForcePcOfflineClosure extends AroundClosure {
    
    public ForcePcOfflineClosure(Object[] state) {
        super(state);
    }
    
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SystemManagerExtImpl.doForcePcOffline(
                (SystemManagerExtImpl) state[0], (ResultCallback) state[1], (JoinPoint) state[2]);
        return null;
    }
    
}
