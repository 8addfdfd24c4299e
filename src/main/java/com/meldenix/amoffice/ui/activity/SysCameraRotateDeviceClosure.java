/*
 * Resumes rotateDevice on a SysCamera for AspectJ around advice, returning the body's result.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SysCameraRotateDeviceClosure extends AroundClosure {
    public SysCameraRotateDeviceClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slots 1 to 3 hold boxed floats, each unboxed by Conversions.floatValue in order; slot 4
        // holds the join point.
        return SysCamera.rotateDevice_aroundBody0((SysCamera) state[0], Conversions.floatValue(state[1]), Conversions.floatValue(state[2]), Conversions.floatValue(state[3]), (org.aspectj.lang.JoinPoint) state[4]);
    }
}
