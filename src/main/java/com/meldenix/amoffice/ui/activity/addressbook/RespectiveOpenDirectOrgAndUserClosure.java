/*
 * Lets around advice on RespectiveAddressActivity's openDirectOrgAndUser proceed into the method
 * body with the OrgBean the closure holds.
 */
package com.meldenix.amoffice.ui.activity.addressbook;

import com.meldenix.amoffice.model.bean.OrgBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ around-advice closure that runs the original openDirectOrgAndUser body.
public class RespectiveOpenDirectOrgAndUserClosure extends AroundClosure {
    public RespectiveOpenDirectOrgAndUserClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Expects the activity, OrgBean and join point at indices 0 to 2. The values given to run
        // are not read, and the body's return value goes back to the advice.
        Object[] state = this.state;
        return RespectiveAddressActivity
                .openDirectOrgAndUser_aroundBody0((RespectiveAddressActivity) state[0], (OrgBean) state[1], (JoinPoint) state[2]);
    }
}
