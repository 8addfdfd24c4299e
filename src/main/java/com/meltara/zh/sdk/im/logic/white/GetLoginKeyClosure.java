/*
 * Bridges LoginAuthAspect to the real getLoginKey body: run casts state slots 0 and 1 to the
 * instance and join point, and returns doGetLoginKey's Result unchanged.
 */
package com.meltara.zh.sdk.im.logic.white;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GetLoginKeyClosure extends AroundClosure {
    
    public GetLoginKeyClosure(Object[] state) {
        super(state);
    }
    
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return SystemManagerExtImpl.doGetLoginKey((SystemManagerExtImpl) state[0], (JoinPoint) state[1]);
    }
    
}
