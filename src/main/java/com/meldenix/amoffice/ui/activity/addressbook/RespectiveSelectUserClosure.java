/*
 * Lets around advice on RespectiveAddressActivity's selectUser proceed into the method body with
 * its UsersBean and int arguments.
 */
package com.meldenix.amoffice.ui.activity.addressbook;

import com.meldenix.amoffice.model.bean.UsersBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

// AspectJ around-advice closure that runs the original selectUser body.
public class RespectiveSelectUserClosure extends AroundClosure {
    public RespectiveSelectUserClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Four slots are used: the activity, the UsersBean, the int in boxed form, then the join
        // point. Conversions.intValue unboxes slot 2 before the call, and the body's result is
        // returned.
        Object[] state = this.state;
        return RespectiveAddressActivity.selectUser_aroundBody12((RespectiveAddressActivity) state[0], (UsersBean) state[1],
                Conversions.intValue(state[2]), (JoinPoint) state[3]);
    }
}
