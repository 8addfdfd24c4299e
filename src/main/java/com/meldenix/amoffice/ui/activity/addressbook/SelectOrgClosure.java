/*
 * Lets the logging aspect proceed into RespectiveAddressActivity's selectOrg body. It unpacks
 * state into the activity, the OrgBean, an unboxed int and the join point, then returns that
 * body's result; run ignores its own arguments.
 */
package com.meldenix.amoffice.ui.activity.addressbook;

import com.meldenix.amoffice.model.bean.OrgBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SelectOrgClosure extends AroundClosure {
    public SelectOrgClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return RespectiveAddressActivity.selectOrg_aroundBody6((RespectiveAddressActivity) state[0], (OrgBean) state[1], Conversions.intValue(state[2]), (JoinPoint) state[3]);
    }
}
