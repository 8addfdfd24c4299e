/*
 * AspectJ around-advice closure that runs PersonDetailActivity.viewHeadImage_aroundBody10 with the
 * activity and join point from its state.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PersonDetailViewHeadImageClosure extends AroundClosure {
    public PersonDetailViewHeadImageClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PersonDetailActivity.viewHeadImage_aroundBody10((PersonDetailActivity) state[0], (JoinPoint) state[1]);
        // Returns null because the body produces no value for proceed.
        return null;
    }
}
