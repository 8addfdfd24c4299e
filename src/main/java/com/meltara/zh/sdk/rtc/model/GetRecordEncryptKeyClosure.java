/*
 * AspectJ around-closure that runs the original getRecordEncryptKey body on the captured
 * SupplierEntity when advice proceeds.
 */
package com.meltara.zh.sdk.rtc.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GetRecordEncryptKeyClosure extends AroundClosure {
    public GetRecordEncryptKeyClosure(Object[] args) { super(args); }
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state[0] must hold a SupplierEntity, or this cast throws ClassCastException.
        SupplierEntity target = (SupplierEntity) state[0];
        return SupplierEntity.getRecordEncryptKey_aroundBody6(target, (JoinPoint) state[1]);
    }
}
