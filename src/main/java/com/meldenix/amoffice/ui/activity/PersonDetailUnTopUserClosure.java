/*
 * AspectJ around-advice closure: run calls PersonDetailActivity.unTopUser_aroundBody0 with the
 * captured activity and join point and boxes the boolean it returns.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class PersonDetailUnTopUserClosure extends AroundClosure {
    public PersonDetailUnTopUserClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state[0] must be the activity and state[1] the join point.
        return Conversions.booleanObject(PersonDetailActivity.unTopUser_aroundBody0((PersonDetailActivity) state[0], (JoinPoint) state[1]));
    }
}
