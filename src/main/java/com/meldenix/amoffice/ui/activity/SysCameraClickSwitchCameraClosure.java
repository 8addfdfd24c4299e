/*
 * Resumes clickSwitchCamera on a SysCamera for around advice, calling the body with the stored
 * instance and join point and returning its result.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.runtime.internal.AroundClosure;

public class SysCameraClickSwitchCameraClosure extends AroundClosure {
    public SysCameraClickSwitchCameraClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return SysCamera.clickSwitchCamera_aroundBody2((SysCamera) state[0], (org.aspectj.lang.JoinPoint) state[1]);
    }
}
