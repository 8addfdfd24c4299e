/*
 * Closure passed to JsonAspect by PersonCardResult.getRetMsg. Its state holds the result object at
 * index 0 and the JoinPoint at index 1. run ignores its own argument and returns the raw retMsg
 * field through readRetMsg.
 */
package com.meltara.zh.yst.session.share.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PersonCardResultRetMsgClosure extends AroundClosure {

    public PersonCardResultRetMsgClosure(Object[] paramArrayOfObject) {
        super(paramArrayOfObject);
    }

    public Object run(Object[] paramArrayOfObject) {
        Object[] arrayOfObject = this.state;
        PersonCardResult localPersonCardResult = (PersonCardResult) arrayOfObject[0];
        JoinPoint localJoinPoint = (JoinPoint) arrayOfObject[1];
        return PersonCardResult.readRetMsg(localPersonCardResult, localJoinPoint);
    }
}
