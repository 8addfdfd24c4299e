/*
 * Defers LockActivity.switchUser_aroundBody2 for an AspectJ around advice; state holds the
 * activity and then the JoinPoint, and run hands back null.
 */
package com.meldenix.amoffice.ui.activity.gesture;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SwitchUserClosure extends AroundClosure {
    public SwitchUserClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LockActivity.switchUser_aroundBody2((LockActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
