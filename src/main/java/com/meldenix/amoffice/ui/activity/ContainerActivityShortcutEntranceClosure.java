/*
 * Lets an AspectJ around advice proceed into ContainerActivity's shortcut entrance show/hide body:
 * run ignores its argument, reads the activity from state slot 0 and the JoinPoint from slot 1,
 * returning null.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ContainerActivityShortcutEntranceClosure extends AroundClosure {
    public ContainerActivityShortcutEntranceClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] temp) {
        Object[] tempState = this.state;
        ContainerActivity.showOrHideShortcutEntrance_aroundBody0((ContainerActivity) tempState[0], (JoinPoint) tempState[1]);
        return null;
    }
}
