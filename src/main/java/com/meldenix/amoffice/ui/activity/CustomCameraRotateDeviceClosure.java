/*
 * Lets an AspectJ around advice proceed into CustomCamera.rotateDevice_aroundBody0: state slot 0
 * is the camera, slots 1 to 3 are boxed floats unboxed in order through Conversions.floatValue,
 * and slot 4 is the JoinPoint; the body's result is returned.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class CustomCameraRotateDeviceClosure extends AroundClosure {
    public CustomCameraRotateDeviceClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] temp) {
        Object[] tempState = this.state;
        return CustomCamera.rotateDevice_aroundBody0((CustomCamera) tempState[0], Conversions.floatValue(tempState[1]), Conversions.floatValue(tempState[2]), Conversions.floatValue(tempState[3]), (JoinPoint) tempState[4]);
    }
}
