/*
 * Lets around advice on FunctionMenuBeanList.getDes resume the wrapped body, which it reaches
 * through the target and join point stored in the closure's state array.
 */
package com.meltara.zh.yst.session;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FunctionMenuGetDesClosure extends AroundClosure {
    /**
     * The args array becomes the closure's state, and its order must match the casts in run: the
     * target comes first, then the join point.
     */
    public FunctionMenuGetDesClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The args passed to run are not read, so the call always uses the values captured at
        // construction.
        return FunctionMenuBeanList.getDes_aroundBody2((FunctionMenuBeanList) state[0], (JoinPoint) state[1]);
    }
}
