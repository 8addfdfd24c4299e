/*
 * Lets an AspectJ around advice proceed into ChangeCurrentUser.openScanActivity_aroundBody8: run
 * ignores its argument, casts state slot 0 to the activity and slot 1 to the JoinPoint, and
 * returns null.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ChangeCurrentUserScanActivityClosure extends AroundClosure {
    public ChangeCurrentUserScanActivityClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] temp) {
        Object[] tempState = this.state;
        ChangeCurrentUser.openScanActivity_aroundBody8((ChangeCurrentUser) tempState[0], (JoinPoint) tempState[1]);
        return null;
    }
}
