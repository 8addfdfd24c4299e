/*
 * AspectJ around closure for ForwardPersonCard.getCardUserId. run ignores its args and calls the
 * static body method with the target in state[0] and the join point in state[1].
 */
package com.meltara.zh.yst.common.forward;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PersonCardUserIdClosure extends AroundClosure {
    public PersonCardUserIdClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        ForwardPersonCard target = (ForwardPersonCard)state[0];
        return ForwardPersonCard.getCardUserId_aroundBody2(target, (JoinPoint)state[1]);
    }
}
