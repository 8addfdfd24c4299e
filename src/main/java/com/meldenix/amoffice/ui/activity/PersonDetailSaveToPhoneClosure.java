/*
 * Resumes saveToPhone on a PersonDetailActivity when AspectJ around advice proceeds, using the
 * activity and join point held in state.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class PersonDetailSaveToPhoneClosure extends AroundClosure {
    public PersonDetailSaveToPhoneClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The body yields a primitive boolean, which is boxed here because run must return Object.
        return Conversions.booleanObject(PersonDetailActivity.saveToPhone_aroundBody6((PersonDetailActivity) state[0], (org.aspectj.lang.JoinPoint) state[1]));
    }
}
