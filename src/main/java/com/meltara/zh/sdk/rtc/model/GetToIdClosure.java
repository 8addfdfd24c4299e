/*
 * AspectJ around-closure that runs the original getToId body on the captured CallSignalEntity when
 * advice proceeds.
 */
package com.meltara.zh.sdk.rtc.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class GetToIdClosure extends AroundClosure {
    public GetToIdClosure(Object[] args) { super(args); }
    public Object run(Object[] args) {
        Object[] state = this.state;
        CallSignalEntity target = (CallSignalEntity) state[0];
        // The recipient id comes back as a primitive long and is boxed to Long for the Object
        // return.
        return Conversions.longObject(CallSignalEntity.getToId_aroundBody6(target, (JoinPoint) state[1]));
    }
}
