/*
 * Lets an AspectJ around advice proceed into ContactShortcutActivity's quit body: run ignores its
 * argument, casts state slot 0 to the activity and slot 1 to the JoinPoint, and returns null
 * afterwards.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ContactShortcutActivityQuitClosure extends AroundClosure {
    public ContactShortcutActivityQuitClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] temp) {
        Object[] tempState = this.state;
        ContactShortcutActivity.quitContactShotcut_aroundBody0((ContactShortcutActivity) tempState[0], (JoinPoint) tempState[1]);
        return null;
    }
}
