/*
 * Lets an AspectJ around advice proceed into CustomCamera.exitRecordVideo_aroundBody12: run
 * ignores its argument, casts state slot 0 to the camera and slot 1 to the JoinPoint, and returns
 * null.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CustomCameraExitRecordVideoClosure extends AroundClosure {
    public CustomCameraExitRecordVideoClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] temp) {
        Object[] tempState = this.state;
        CustomCamera.exitRecordVideo_aroundBody12((CustomCamera) tempState[0], (JoinPoint) tempState[1]);
        return null;
    }
}
