/*
 * AspectJ around-advice closure: run calls PersonDetailActivity.callBySystem_aroundBody16 with the
 * captured activity, String and join point, then boxes the boolean it returns.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class PersonDetailCallBySystemClosure extends AroundClosure {
    public PersonDetailCallBySystemClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state order is activity, String, join point.
        return Conversions.booleanObject(PersonDetailActivity.callBySystem_aroundBody16((PersonDetailActivity) state[0], (String) state[1], (JoinPoint) state[2]));
    }
}
