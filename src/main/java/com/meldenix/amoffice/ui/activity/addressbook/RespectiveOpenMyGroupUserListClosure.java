/*
 * Lets around advice on RespectiveAddressActivity's openMyGroupUserList proceed into the method
 * body with the uncast argument from slot 1.
 */
package com.meldenix.amoffice.ui.activity.addressbook;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around-advice closure that runs the original openMyGroupUserList body.
public class RespectiveOpenMyGroupUserListClosure extends AroundClosure {
    public RespectiveOpenMyGroupUserListClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Slot 1 has no cast, so the body's parameter accepts any Object; the result is handed
        // back unchanged.
        Object[] state = this.state;
        return RespectiveAddressActivity
                .openMyGroupUserList_aroundBody2((RespectiveAddressActivity) state[0], state[1], (JoinPoint) state[2]);
    }
}
