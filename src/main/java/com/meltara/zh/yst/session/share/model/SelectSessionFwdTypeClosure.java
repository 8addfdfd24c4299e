/*
 * Closure passed to JsonAspect by SelectSession.getFwdType. Its state holds the session at index 0
 * and the JoinPoint at index 1. run reads the raw fwdType and boxes the int with
 * Conversions.intObject.
 */
package com.meltara.zh.yst.session.share.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SelectSessionFwdTypeClosure extends AroundClosure {

    public SelectSessionFwdTypeClosure(Object[] paramArrayOfObject) {
        super(paramArrayOfObject);
    }

    public Object run(Object[] paramArrayOfObject) {
        Object[] arrayOfObject = this.state;
        SelectSession localSelectSession = (SelectSession) arrayOfObject[0];
        JoinPoint localJoinPoint = (JoinPoint) arrayOfObject[1];
        return Conversions.intObject(SelectSession.readFwdType(localSelectSession, localJoinPoint));
    }
}
