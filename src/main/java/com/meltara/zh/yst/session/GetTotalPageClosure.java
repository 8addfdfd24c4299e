/*
 * Lets AspectJ around advice proceed into FunctionMenuBeanList's wrapped getTotalPage body, taking
 * the list and the join point from state slots 0 and 1.
 */
package com.meltara.zh.yst.session;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class GetTotalPageClosure extends AroundClosure {
    public GetTotalPageClosure(Object[] args) {
        super(args);
    }
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Conversions.intObject boxes the int result, because run has to return an Object.
        return Conversions.intObject(FunctionMenuBeanList.getTotalPage_aroundBody6((FunctionMenuBeanList) state[0], (JoinPoint) state[1]));
    }
}
