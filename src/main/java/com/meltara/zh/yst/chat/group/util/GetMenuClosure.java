/*
 * Lets JsonAspect read a SpecialGroupBean's raw menu value: run ignores its argument, calls
 * getMenuBody on the stored bean and join point, and boxes the int.
 */
package com.meltara.zh.yst.chat.group.util;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class GetMenuClosure extends AroundClosure {

    public GetMenuClosure(Object[] _args){
        super(_args);
    }

    public Object run(Object[] args){
        Object[] state = this.state;
        return Conversions.intObject(SpecialGroupBean.getMenuBody((SpecialGroupBean) state[0],(JoinPoint) state[1]));
    }

}
