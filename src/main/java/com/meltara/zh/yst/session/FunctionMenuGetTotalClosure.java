/*
 * Lets around advice on FunctionMenuBeanList.getTotal resume the wrapped body, using the target
 * and join point held in the state array.
 */
package com.meltara.zh.yst.session;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class FunctionMenuGetTotalClosure extends AroundClosure {
    public FunctionMenuGetTotalClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The wrapped body returns a primitive int, so Conversions.intObject boxes it because run
        // must return Object.
        return Conversions.intObject(FunctionMenuBeanList.getTotal_aroundBody4((FunctionMenuBeanList) state[0], (JoinPoint) state[1]));
    }
}
