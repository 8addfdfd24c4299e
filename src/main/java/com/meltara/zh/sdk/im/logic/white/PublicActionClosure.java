/*
 * Around-advice closure whose run passes the manager and join point from state to
 * PublicManagerImpl.initManagerBody and returns null.
 */
package com.meltara.zh.sdk.im.logic.white;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PublicActionClosure extends AroundClosure {
    public PublicActionClosure(Object[] data) {
        super(data);
    }


    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PublicManagerImpl.initManagerBody((PublicManagerImpl) state[0], (JoinPoint) state[1]);
        return null;
    }
}
