/*
 * Lets around advice on MainAddressActivity's openCMB proceed into the method body, forwarding the
 * captured Intent.
 */
package com.meldenix.amoffice.ui.activity.addressbook;

import android.content.Intent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around-advice closure that runs the original openCMB body.
public class MainOpenCMBClosure extends AroundClosure {
    public MainOpenCMBClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // state is the array passed to the constructor, read at index 0 for the activity, 1 for
        // the Intent and 2 for the join point.
        Object[] state = this.state;
        MainAddressActivity.openCMB_aroundBody2((MainAddressActivity) state[0], (Intent) state[1], (JoinPoint) state[2]);
        return null;
    }
}
