/*
 * Lets around advice on MainAddressActivity's openSuperOrg proceed into the method body,
 * forwarding the captured Intent.
 */
package com.meldenix.amoffice.ui.activity.addressbook;

import android.content.Intent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around-advice closure that runs the original openSuperOrg body.
public class MainOpenSuperOrgClosure extends AroundClosure {
    public MainOpenSuperOrgClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MainAddressActivity.openSuperOrg_aroundBody4((MainAddressActivity) state[0], (Intent) state[1], (JoinPoint) state[2]);
        // Returning null lets proceed complete for the void body; the values given to run itself
        // are not used.
        return null;
    }
}
