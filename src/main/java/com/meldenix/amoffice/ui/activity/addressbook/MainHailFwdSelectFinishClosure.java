/*
 * Lets around advice on MainAddressActivity's hailFwdSelectFinish proceed into the method body
 * with the UsersBean it captured.
 */
package com.meldenix.amoffice.ui.activity.addressbook;

import com.meldenix.amoffice.model.bean.UsersBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around-advice closure that runs the original hailFwdSelectFinish body.
public class MainHailFwdSelectFinishClosure extends AroundClosure {
    public MainHailFwdSelectFinishClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Slots must hold the activity, the UsersBean and the join point in that order, because a
        // mismatched slot fails its cast with a ClassCastException when proceed runs.
        Object[] state = this.state;
        return MainAddressActivity
                .hailFwdSelectFinish_aroundBody16((MainAddressActivity) state[0], (UsersBean) state[1], (JoinPoint) state[2]);
    }
}
