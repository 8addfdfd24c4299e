/*
 * AspectJ around-advice closure: run calls PersonDetailActivity.clickMenuVideoChat_aroundBody22
 * with the captured activity and join point, then boxes its boolean result.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class PersonDetailClickMenuVideoChatClosure extends AroundClosure {
    public PersonDetailClickMenuVideoChatClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The casts depend on the activity being at index 0 and the join point at index 1.
        return Conversions.booleanObject(PersonDetailActivity.clickMenuVideoChat_aroundBody22((PersonDetailActivity) state[0], (JoinPoint) state[1]));
    }
}
