/*
 * Resumes camera on a PersonalInformationActivity when around advice proceeds. The constructor's
 * array must hold the activity first and the join point second, because run reads them in that
 * order.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PersonalInformationCameraClosure extends AroundClosure {
    public PersonalInformationCameraClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PersonalInformationActivity.camera_aroundBody6((PersonalInformationActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
