/*
 * Resumes exitTakePhoto on a SysCamera when around advice proceeds, using state's instance and
 * join point. It returns null because the body is void.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.runtime.internal.AroundClosure;

public class SysCameraExitTakePhotoClosure extends AroundClosure {
    public SysCameraExitTakePhotoClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SysCamera.exitTakePhoto_aroundBody4((SysCamera) state[0], (org.aspectj.lang.JoinPoint) state[1]);
        return null;
    }
}
