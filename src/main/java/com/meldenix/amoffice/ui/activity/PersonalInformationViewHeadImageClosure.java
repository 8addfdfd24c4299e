/*
 * Resumes viewHeadImage on a PersonalInformationActivity when around advice proceeds. State holds
 * the activity and then the join point, and run returns null because the body returns nothing.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PersonalInformationViewHeadImageClosure extends AroundClosure {
    public PersonalInformationViewHeadImageClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PersonalInformationActivity.viewHeadImage_aroundBody2((PersonalInformationActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
