/*
 * AspectJ around-advice closure: run invokes PersonDetailActivity.callUserByZhaoHu_aroundBody20
 * with the activity and join point from its state and boxes the boolean result.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class PersonDetailCallUserByZhaoHuClosure extends AroundClosure {
    public PersonDetailCallUserByZhaoHuClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state[0] must be the activity and state[1] the join point.
        return Conversions.booleanObject(PersonDetailActivity.callUserByZhaoHu_aroundBody20((PersonDetailActivity) state[0], (JoinPoint) state[1]));
    }
}
