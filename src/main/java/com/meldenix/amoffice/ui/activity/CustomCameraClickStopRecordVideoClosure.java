/*
 * Lets an AspectJ around advice proceed into CustomCamera.clickStopRecordVideo_aroundBody8: run
 * ignores its argument, uses state slot 0 as the camera and slot 1 as the JoinPoint, returning the
 * body's result.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CustomCameraClickStopRecordVideoClosure extends AroundClosure {
    public CustomCameraClickStopRecordVideoClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] temp) {
        Object[] tempState = this.state;
        return CustomCamera.clickStopRecordVideo_aroundBody8((CustomCamera) tempState[0], (JoinPoint) tempState[1]);
    }
}
