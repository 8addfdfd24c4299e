/*
 * AspectJ around-closure that runs the original getRecordEncryptType body on the captured
 * SupplierEntity when advice proceeds.
 */
package com.meltara.zh.sdk.rtc.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class GetRecordEncryptTypeClosure extends AroundClosure {
    public GetRecordEncryptTypeClosure(Object[] args) { super(args); }
    public Object run(Object[] args) {
        Object[] state = this.state;
        SupplierEntity target = (SupplierEntity) state[0];
        // The encrypt type is a primitive int, boxed to Integer by Conversions.intObject because
        // run must return Object.
        return Conversions.intObject(SupplierEntity.getRecordEncryptType_aroundBody4(target, (JoinPoint) state[1]));
    }
}
