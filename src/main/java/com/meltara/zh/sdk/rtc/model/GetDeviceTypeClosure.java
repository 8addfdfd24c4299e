/*
 * AspectJ around-closure that runs the original getDeviceType body on the captured CmdValue when
 * advice proceeds.
 */
package com.meltara.zh.sdk.rtc.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GetDeviceTypeClosure extends AroundClosure {
    public GetDeviceTypeClosure(Object[] args) { super(args); }
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Unlike most closures here, the target is a CmdValue, not a CallSignalEntity.
        CmdValue target = (CmdValue) state[0];
        return CmdValue.getDeviceType_aroundBody10(target, (JoinPoint) state[1]);
    }
}
