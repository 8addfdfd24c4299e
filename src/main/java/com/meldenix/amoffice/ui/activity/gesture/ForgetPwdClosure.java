/*
 * Defers LockActivity.forgetPwd_aroundBody14 for an AspectJ around advice; state holds the
 * activity and then the JoinPoint, and run hands back null.
 */
package com.meldenix.amoffice.ui.activity.gesture;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ForgetPwdClosure extends AroundClosure {
    public ForgetPwdClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LockActivity.forgetPwd_aroundBody14((LockActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
