/*
 * Defers LockSetupActivity.modifyGesture_aroundBody4 for an AspectJ around advice; state holds the
 * activity and then the JoinPoint, and run hands back null.
 */
package com.meldenix.amoffice.ui.activity.gesture;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ModifyGestureClosure extends AroundClosure {
    public ModifyGestureClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LockSetupActivity.modifyGesture_aroundBody4((LockSetupActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
