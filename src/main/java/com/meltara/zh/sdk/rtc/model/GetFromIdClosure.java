/*
 * AspectJ around-closure that runs the original getFromId body on the captured CallSignalEntity
 * when advice proceeds.
 */
package com.meltara.zh.sdk.rtc.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class GetFromIdClosure extends AroundClosure {
    public GetFromIdClosure(Object[] args) { super(args); }
    public Object run(Object[] args) {
        Object[] state = this.state;
        CallSignalEntity target = (CallSignalEntity) state[0];
        // The sender id comes back as a primitive long and is boxed to Long before it is returned.
        return Conversions.longObject(CallSignalEntity.getFromId_aroundBody8(target, (JoinPoint) state[1]));
    }
}
