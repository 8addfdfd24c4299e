/*
 * AspectJ around closure for ForwardPersonCard.getCardName. run ignores its args and calls the
 * static body method with the target in state[0] and the join point in state[1].
 */
package com.meltara.zh.yst.common.forward;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PersonCardNameClosure extends AroundClosure {
    public PersonCardNameClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        ForwardPersonCard target = (ForwardPersonCard)state[0];
        return ForwardPersonCard.getCardName_aroundBody4(target, (JoinPoint)state[1]);
    }
}
