/*
 * Around closure that runs BaseActivity's findFragment body from stored state rather than from the
 * run arguments.
 */
package com.meltara.zh.yst.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class FindFragmentClosure extends AroundClosure {
    public FindFragmentClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // State layout: index 0 the activity, 1 the boxed int argument, 2 the join point; args is
        // ignored.
        return BaseActivity.findFragment_aroundBody50((BaseActivity) state[0], Conversions.intValue(state[1]),
                (JoinPoint) state[2]);
    }
}
