/*
 * AspectJ around-advice closure: run invokes PersonDetailActivity.sendEmail_aroundBody12 with the
 * activity and join point from its state and boxes the boolean it returns.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class PersonDetailSendEmailClosure extends AroundClosure {
    public PersonDetailSendEmailClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state[0] must be the activity and state[1] the join point.
        return Conversions.booleanObject(PersonDetailActivity.sendEmail_aroundBody12((PersonDetailActivity) state[0], (JoinPoint) state[1]));
    }
}
