/*
 * Lets around advice on RespectiveAddressActivity's hailSendCardSelectFinish proceed into the
 * method body, forwarding the stored UsersBean.
 */
package com.meldenix.amoffice.ui.activity.addressbook;

import com.meldenix.amoffice.model.bean.UsersBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around-advice closure that runs the original hailSendCardSelectFinish body.
public class RespectiveHailSendCardSelectFinishClosure extends AroundClosure {
    public RespectiveHailSendCardSelectFinishClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The cast on slot 1 requires a UsersBean there; a null slot casts without error and
        // reaches the body as null.
        Object[] state = this.state;
        return RespectiveAddressActivity
                .hailSendCardSelectFinish_aroundBody10((RespectiveAddressActivity) state[0], (UsersBean) state[1],
                        (JoinPoint) state[2]);
    }
}
