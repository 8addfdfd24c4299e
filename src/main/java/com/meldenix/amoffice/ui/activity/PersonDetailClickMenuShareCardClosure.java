/*
 * AspectJ around-advice closure: run calls PersonDetailActivity.clickMenuShareCard_aroundBody26
 * with the captured activity and join point, then boxes its boolean result.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class PersonDetailClickMenuShareCardClosure extends AroundClosure {
    public PersonDetailClickMenuShareCardClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The casts depend on the activity being at index 0 and the join point at index 1.
        return Conversions.booleanObject(PersonDetailActivity.clickMenuShareCard_aroundBody26((PersonDetailActivity) state[0], (JoinPoint) state[1]));
    }
}
