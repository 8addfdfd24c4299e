/*
 * Closure passed to JsonAspect by SelectSession.getFwdOpenId. Its state holds the session at index
 * 0 and the JoinPoint at index 1. run returns the raw fwdOpenId through readFwdOpenId.
 */
package com.meltara.zh.yst.session.share.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SelectSessionFwdOpenIdClosure extends AroundClosure {

    public SelectSessionFwdOpenIdClosure(Object[] paramArrayOfObject) {
        super(paramArrayOfObject);
    }

    public Object run(Object[] paramArrayOfObject) {
        Object[] arrayOfObject = this.state;
        SelectSession localSelectSession = (SelectSession) arrayOfObject[0];
        JoinPoint localJoinPoint = (JoinPoint) arrayOfObject[1];
        return SelectSession.readFwdOpenId(localSelectSession, localJoinPoint);
    }
}
