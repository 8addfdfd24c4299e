/*
 * Resumes clickFocus on a SysCamera when around advice proceeds, taking the instance and join
 * point from state.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SysCameraClickFocusClosure extends AroundClosure {
    public SysCameraClickFocusClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The body's primitive boolean is boxed by Conversions.booleanObject, because run must
        // return Object.
        return Conversions.booleanObject(SysCamera.clickFocus_aroundBody8((SysCamera) state[0], (JoinPoint) state[1]));
    }
}
