/*
 * Lets AppEventLogAspect proceed into HomeConfigAdapter.addAppStack, reading the adapter and then
 * the join point in the order openAppStack fills them, and yields null.
 */
package com.meldenix.amoffice.presenter.adapter.home;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OpenAppStackClosure extends AroundClosure {
    public OpenAppStackClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        HomeConfigAdapter.addAppStack((HomeConfigAdapter) state[0], (JoinPoint) state[1]);
        return null;
    }
}
