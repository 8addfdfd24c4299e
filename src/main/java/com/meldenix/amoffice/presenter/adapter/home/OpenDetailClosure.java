/*
 * Lets AppEventLogAspect proceed into HomeConfigAdapter.showAppDetail, unboxing the position from
 * state slot 1 just as openDetail boxed it, and returns its extra-info map.
 */
package com.meldenix.amoffice.presenter.adapter.home;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class OpenDetailClosure extends AroundClosure {
    public OpenDetailClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return HomeConfigAdapter
                .showAppDetail((HomeConfigAdapter) state[0], Conversions.intValue(state[1]), (JoinPoint) state[2]);
    }
}
