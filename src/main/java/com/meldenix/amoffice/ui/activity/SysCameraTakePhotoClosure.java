/*
 * Resumes takePhoto on a SysCamera when around advice proceeds, passing the stored instance and
 * join point and returning the body's result.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.runtime.internal.AroundClosure;

public class SysCameraTakePhotoClosure extends AroundClosure {
    public SysCameraTakePhotoClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return SysCamera.takePhoto_aroundBody10((SysCamera) state[0], (org.aspectj.lang.JoinPoint) state[1]);
    }
}
