/*
 * AspectJ around-advice closure that replays PersonDetailActivity.topUser_aroundBody4 with the
 * activity and join point held in its state.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PersonDetailTopUserClosure extends AroundClosure {
    public PersonDetailTopUserClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PersonDetailActivity.topUser_aroundBody4((PersonDetailActivity) state[0], (JoinPoint) state[1]);
        // The body produces no value, so proceed receives null.
        return null;
    }
}
