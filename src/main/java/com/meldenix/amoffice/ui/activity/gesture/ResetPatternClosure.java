/*
 * Defers LockSetupActivity.resetPattern_aroundBody2 for an AspectJ around advice; state holds the
 * activity and then the JoinPoint, and run hands back null.
 */
package com.meldenix.amoffice.ui.activity.gesture;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ResetPatternClosure extends AroundClosure {
    public ResetPatternClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LockSetupActivity.resetPattern_aroundBody2((LockSetupActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
