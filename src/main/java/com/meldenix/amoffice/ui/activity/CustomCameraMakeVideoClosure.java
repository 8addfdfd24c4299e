/*
 * Lets an AspectJ around advice proceed into CustomCamera.makeVideo_aroundBody18: run ignores its
 * argument, uses state slot 0 as the camera and slot 1 as JoinPoint, returning the body's result.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CustomCameraMakeVideoClosure extends AroundClosure {
    public CustomCameraMakeVideoClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] temp) {
        Object[] tempState = this.state;
        return CustomCamera.makeVideo_aroundBody18((CustomCamera) tempState[0], (JoinPoint) tempState[1]);
    }
}
