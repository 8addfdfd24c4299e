/*
 * AspectJ around-advice closure: run calls PersonDetailActivity.sureToUnTopUser_aroundBody2 with
 * the activity and join point from its state, then boxes the boolean result.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class PersonDetailSureToUnTopUserClosure extends AroundClosure {
    public PersonDetailSureToUnTopUserClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The casts depend on the activity being at index 0 and the join point at index 1.
        return Conversions.booleanObject(PersonDetailActivity.sureToUnTopUser_aroundBody2((PersonDetailActivity) state[0], (JoinPoint) state[1]));
    }
}
