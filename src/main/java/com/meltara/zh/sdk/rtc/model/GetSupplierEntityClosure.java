/*
 * AspectJ around-closure that runs the original getSupplierEntity body on the captured
 * AuthResultEntity when advice proceeds.
 */
package com.meltara.zh.sdk.rtc.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GetSupplierEntityClosure extends AroundClosure {
    public GetSupplierEntityClosure(Object[] args) { super(args); }
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state[0] must be an AuthResultEntity, and state[1] its JoinPoint.
        AuthResultEntity target = (AuthResultEntity) state[0];
        return AuthResultEntity.getSupplierEntity_aroundBody4(target, (JoinPoint) state[1]);
    }
}
