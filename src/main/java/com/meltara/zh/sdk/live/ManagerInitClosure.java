/*
 * Holds a LiveManagerImpl and its join point so that, when ZHAspect proceeds, run passes them to
 * the empty constructorBody; the args given to run are ignored.
 */
package com.meltara.zh.sdk.live;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ManagerInitClosure extends AroundClosure {
    public ManagerInitClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object manager = state[0];
        JoinPoint joinPoint = (JoinPoint) state[1];
        LiveManagerImpl.constructorBody((LiveManagerImpl) manager, joinPoint);
        return null;
    }

}
