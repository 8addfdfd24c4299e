/*
 * Lets around advice on RespectiveAddressActivity's hailFwdSelectFinish proceed into the method
 * body with the captured UsersBean.
 */
package com.meldenix.amoffice.ui.activity.addressbook;

import com.meldenix.amoffice.model.bean.UsersBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around-advice closure that runs the original hailFwdSelectFinish body.
public class RespectiveHailFwdSelectFinishClosure extends AroundClosure {
    public RespectiveHailFwdSelectFinishClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Reads the activity, UsersBean and join point from indices 0 to 2 of the constructor's
        // array. run's own args are not used, and the body's result is returned unchanged.
        Object[] state = this.state;
        return RespectiveAddressActivity
                .hailFwdSelectFinish_aroundBody8((RespectiveAddressActivity) state[0], (UsersBean) state[1],
                        (JoinPoint) state[2]);
    }
}
