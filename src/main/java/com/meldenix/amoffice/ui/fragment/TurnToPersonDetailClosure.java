package com.meldenix.amoffice.ui.fragment;

import com.meldenix.amoffice.model.bean.UsersBean;
import com.meldenix.amoffice.model.bean.VacationInfoBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs ContactFragment.turnToPersonDetail_aroundBody12 from the stored state (fragment, UsersBean,
 * VacationInfoBean, join point) and returns its result.
 */
public class TurnToPersonDetailClosure extends AroundClosure {
    public TurnToPersonDetailClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] state) {
        Object[] state1 = this.state;
        return ContactFragment.turnToPersonDetail_aroundBody12((ContactFragment)state1[0], (UsersBean)state1[1], (VacationInfoBean)state1[2], (JoinPoint)state1[3]);
    }
}
