/*
 * Lets an AspectJ around advice proceed into getLayoutId_aroundBody0, boxing its int result with
 * Conversions.intObject because run must return an Object.
 */
package com.meltara.zh.yst.session;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class GetLayoutIdClosure extends AroundClosure {
    public GetLayoutIdClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return Conversions.intObject(SessionHomeFragment.getLayoutId_aroundBody0((SessionHomeFragment) state[0], (JoinPoint) state[1]));
    }
}
