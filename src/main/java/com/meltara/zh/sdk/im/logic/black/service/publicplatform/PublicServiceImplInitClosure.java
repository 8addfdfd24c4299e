/*
 * Closure given to ZHAspect around PublicServiceImpl's construction. Running it calls
 * initAroundBody with the instance and join point taken from its state array.
 */
package com.meltara.zh.sdk.im.logic.black.service.publicplatform;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PublicServiceImplInitClosure extends AroundClosure {
    public PublicServiceImplInitClosure(java.lang.Object[] args) {
        super(args);
    }

    public java.lang.Object run(java.lang.Object[] args) {
        java.lang.Object[] state = this.state;
        PublicServiceImpl.initAroundBody(((PublicServiceImpl) state[0]), ((JoinPoint) state[1]));
        return null;
    }
}
