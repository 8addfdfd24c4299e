/*
 * Bridges LoginAuthAspect to the real getAcpToken body: run casts state slots 0 and 1 to the
 * instance and join point, and returns doGetAcpToken's Result unchanged.
 */
package com.meltara.zh.sdk.im.logic.white;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GetAcpTokenClosure extends AroundClosure {
    
    public GetAcpTokenClosure(Object[] state) {
        super(state);
    }
    
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return SystemManagerExtImpl.doGetAcpToken((SystemManagerExtImpl) state[0], (JoinPoint) state[1]);
    }
    
}
