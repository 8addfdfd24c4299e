/*
 * AspectJ around-closure that runs the original getInvalidTime body on the captured CmdValue when
 * advice proceeds.
 */
package com.meltara.zh.sdk.rtc.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class GetInvalidTimeClosure extends AroundClosure {
    public GetInvalidTimeClosure(Object[] args) { super(args); }
    public Object run(Object[] args) {
        Object[] state = this.state;
        CmdValue target = (CmdValue) state[0];
        // The long result is boxed with Conversions.longObject; the target here is a CmdValue.
        return Conversions.longObject(CmdValue.getInvalidTime_aroundBody0(target, (JoinPoint) state[1]));
    }
}
