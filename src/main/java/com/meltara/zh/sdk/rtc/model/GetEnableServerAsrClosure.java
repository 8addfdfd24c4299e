/*
 * AspectJ around-closure that runs the original getEnableServerAsr body on the captured
 * SupplierEntity when advice proceeds.
 */
package com.meltara.zh.sdk.rtc.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GetEnableServerAsrClosure extends AroundClosure {
    public GetEnableServerAsrClosure(Object[] args) { super(args); }
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state[0] must be a SupplierEntity, and state[1] the matching JoinPoint.
        SupplierEntity target = (SupplierEntity) state[0];
        return SupplierEntity.getEnableServerAsr_aroundBody8(target, (JoinPoint) state[1]);
    }
}
