/*
 * Lets an AspectJ around advice proceed into CustomCamera.switchFlashLight_aroundBody22: run
 * ignores its argument, uses state slot 0 as the camera and slot 1 as JoinPoint, returning the
 * body's result.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CustomCameraSwitchFlashLightClosure extends AroundClosure {
    public CustomCameraSwitchFlashLightClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] temp) {
        Object[] tempState = this.state;
        return CustomCamera.switchFlashLight_aroundBody22((CustomCamera) tempState[0], (JoinPoint) tempState[1]);
    }
}
