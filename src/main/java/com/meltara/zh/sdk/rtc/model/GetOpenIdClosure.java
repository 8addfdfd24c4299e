/*
 * AspectJ around-closure that runs the original getOpenId body on the captured CallSignalEntity
 * when advice proceeds.
 */
package com.meltara.zh.sdk.rtc.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GetOpenIdClosure extends AroundClosure {
    public GetOpenIdClosure(Object[] args) { super(args); }
    public Object run(Object[] args) {
        Object[] state = this.state;
        CallSignalEntity target = (CallSignalEntity) state[0];
        // The result is passed back unchanged, with no boxing.
        return CallSignalEntity.getOpenId_aroundBody0(target, (JoinPoint) state[1]);
    }
}
