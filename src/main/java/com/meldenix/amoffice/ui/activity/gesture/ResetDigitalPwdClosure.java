/*
 * Lets an AspectJ around advice run NumPwdSetActivity.resetDigitalPwd_aroundBody2 later; state
 * holds the activity at index 0 and the JoinPoint at index 1, and run returns null.
 */
package com.meldenix.amoffice.ui.activity.gesture;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ResetDigitalPwdClosure extends AroundClosure {
    public ResetDigitalPwdClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        NumPwdSetActivity.resetDigitalPwd_aroundBody2((NumPwdSetActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
