/*
 * Lets JsonAspect read a SpecialGroupBean's raw type: run ignores its argument, calls getTypeBody
 * on the stored bean and join point, and boxes the int.
 */
package com.meltara.zh.yst.chat.group.util;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class GetTypeClosure extends AroundClosure {

    public GetTypeClosure(Object[] _args){
        super(_args);
    }

    public Object run(Object[] args){
        Object[] state = this.state;
        return Conversions.intObject(SpecialGroupBean.getTypeBody((SpecialGroupBean) state[0],(JoinPoint) state[1]));
    }

}
