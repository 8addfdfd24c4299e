/*
 * AspectJ around-advice closure: run invokes PersonDetailActivity.sendSms_aroundBody14 with the
 * captured activity and join point and boxes its boolean result.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class PersonDetailSendSmsClosure extends AroundClosure {
    public PersonDetailSendSmsClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state[0] must be the activity and state[1] the join point.
        return Conversions.booleanObject(PersonDetailActivity.sendSms_aroundBody14((PersonDetailActivity) state[0], (JoinPoint) state[1]));
    }
}
