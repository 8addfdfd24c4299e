/*
 * AspectJ around-closure that runs the original getCode body on the captured AuthResultEntity when
 * advice proceeds.
 */
package com.meltara.zh.sdk.rtc.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class GetCodeClosure extends AroundClosure {
    public GetCodeClosure(Object[] args) { super(args); }
    public Object run(Object[] args) {
        Object[] state = this.state;
        AuthResultEntity target = (AuthResultEntity) state[0];
        // The body returns a primitive int, which Conversions.intObject boxes to Integer for the
        // Object return.
        return Conversions.intObject(AuthResultEntity.getCode_aroundBody0(target, (JoinPoint) state[1]));
    }
}
