/*
 * Lets an AspectJ around advice proceed into CustomCamera.clickFocus_aroundBody16 with the camera
 * from state slot 0 and JoinPoint from slot 1; its primitive boolean result is boxed by
 * Conversions.booleanObject for run's Object return.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class CustomCameraClickFocusClosure extends AroundClosure {
    public CustomCameraClickFocusClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] temp) {
        Object[] tempState = this.state;
        return Conversions.booleanObject(CustomCamera.clickFocus_aroundBody16((CustomCamera) tempState[0], (JoinPoint) tempState[1]));
    }
}
