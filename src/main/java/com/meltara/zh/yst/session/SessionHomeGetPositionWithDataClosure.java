/*
 * Lets around advice on SessionHomeFragment.getPositionWithData proceed. That method maps a
 * HomeTabUtil.HomeTabBean to an int position, and the closure uses the stored fragment, bean and
 * join point.
 */
package com.meltara.zh.yst.session;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SessionHomeGetPositionWithDataClosure extends AroundClosure {
    public SessionHomeGetPositionWithDataClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The int result is boxed with Conversions.intObject because run returns Object, so the
        // receiving side has to unbox it.
        return Conversions.intObject(SessionHomeFragment.getPositionWithData_aroundBody40((SessionHomeFragment) state[0], (HomeTabUtil.HomeTabBean) state[1], (JoinPoint) state[2]));
    }
}
