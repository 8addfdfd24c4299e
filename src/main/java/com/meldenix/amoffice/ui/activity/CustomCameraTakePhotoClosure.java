/*
 * Lets an AspectJ around advice proceed into CustomCamera.takePhoto_aroundBody20: run ignores its
 * argument, uses state slot 0 as the camera and slot 1 as JoinPoint, returning the body's result.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CustomCameraTakePhotoClosure extends AroundClosure {
    public CustomCameraTakePhotoClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] temp) {
        Object[] tempState = this.state;
        return CustomCamera.takePhoto_aroundBody20((CustomCamera) tempState[0], (JoinPoint) tempState[1]);
    }
}
