/*
 * Defers LockActivity.onNumPwdCheck_aroundBody20 for an AspectJ around advice and returns its
 * result; state carries the activity, the String argument, then the JoinPoint.
 */
package com.meldenix.amoffice.ui.activity.gesture;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnNumPwdCheckClosure extends AroundClosure {
    public OnNumPwdCheckClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return LockActivity.onNumPwdCheck_aroundBody20((LockActivity) state[0], (String) state[1], (JoinPoint) state[2]);
    }
}
