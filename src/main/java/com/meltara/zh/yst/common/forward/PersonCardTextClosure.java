/*
 * AspectJ around closure for ForwardPersonCard.getForWardText. run ignores its args and reads the
 * target, the Context and the join point from state[0] to state[2], in that cast order.
 */
package com.meltara.zh.yst.common.forward;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PersonCardTextClosure extends AroundClosure {
    public PersonCardTextClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        ForwardPersonCard target = (ForwardPersonCard)state[0];
        return ForwardPersonCard.getForWardText_aroundBody0(target, (Context)state[1], (JoinPoint)state[2]);
    }
}
