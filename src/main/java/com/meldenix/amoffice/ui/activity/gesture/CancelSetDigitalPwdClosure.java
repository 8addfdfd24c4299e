/*
 * Lets an AspectJ around advice run NumPwdSetActivity.cancelSetDigitalPwd_aroundBody0 later,
 * reading the activity from state index 0 and the JoinPoint from index 1; run returns null.
 */
package com.meldenix.amoffice.ui.activity.gesture;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CancelSetDigitalPwdClosure extends AroundClosure {
    public CancelSetDigitalPwdClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        NumPwdSetActivity.cancelSetDigitalPwd_aroundBody0((NumPwdSetActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
