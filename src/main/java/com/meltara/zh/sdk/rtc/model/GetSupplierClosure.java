/*
 * AspectJ around-closure that runs the original getSupplier body on the captured AuthRequestEntity
 * when advice proceeds.
 */
package com.meltara.zh.sdk.rtc.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GetSupplierClosure extends AroundClosure {
    public GetSupplierClosure(Object[] args) { super(args); }
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The target here is an AuthRequestEntity, not the AuthResultEntity used by
        // GetSupplierEntityClosure.
        AuthRequestEntity target = (AuthRequestEntity) state[0];
        return AuthRequestEntity.getSupplier_aroundBody2(target, (JoinPoint) state[1]);
    }
}
