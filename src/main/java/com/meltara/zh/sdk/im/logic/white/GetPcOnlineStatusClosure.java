/*
 * Bridges LoginAuthAspect to the real getPcOnlineStatus body: run casts state slots 0 and 1 to the
 * instance and join point, and returns doGetPcOnlineStatus's Result unchanged.
 */
package com.meltara.zh.sdk.im.logic.white;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GetPcOnlineStatusClosure extends AroundClosure {
    
    public GetPcOnlineStatusClosure(Object[] state) {
        super(state);
    }
    
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return SystemManagerExtImpl.doGetPcOnlineStatus((SystemManagerExtImpl) state[0], (JoinPoint) state[1]);
    }
    
}
