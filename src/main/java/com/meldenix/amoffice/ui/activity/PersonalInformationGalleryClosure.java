/*
 * Resumes gallery on a PersonalInformationActivity for AspectJ around advice. run ignores its own
 * args, uses the activity and join point stored at construction, and returns null.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PersonalInformationGalleryClosure extends AroundClosure {
    public PersonalInformationGalleryClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PersonalInformationActivity.gallery_aroundBody4((PersonalInformationActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
