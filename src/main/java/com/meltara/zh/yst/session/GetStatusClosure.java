/*
 * Lets an AspectJ around advice proceed into FunctionMenuBeanList.getStatus_aroundBody0 and boxes
 * the int status with Conversions.intObject so run can return it as an Object.
 */
package com.meltara.zh.yst.session;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class GetStatusClosure extends AroundClosure {
    public GetStatusClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return Conversions.intObject(FunctionMenuBeanList.getStatus_aroundBody0((FunctionMenuBeanList) state[0], (JoinPoint) state[1]));
    }
}
