/*
 * Lets around advice proceed into SysSetingActivity.setPhotoVoice_aroundBody2 with the captured
 * activity and JoinPoint.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SysSetingSetPhotoVoiceClosure extends AroundClosure {
    public SysSetingSetPhotoVoiceClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The body's return value goes straight back to the advice.
        return SysSetingActivity.setPhotoVoice_aroundBody2((SysSetingActivity) state[0], (JoinPoint)state[1]);
    }
}
