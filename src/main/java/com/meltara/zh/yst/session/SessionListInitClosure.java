/*
 * Lets around advice on SessionListFragment.init proceed, passing the Bundle held in state slot 1
 * between the fragment and the join point.
 */
package com.meltara.zh.yst.session;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SessionListInitClosure extends AroundClosure {
    public SessionListInitClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SessionListFragment.init_aroundBody40((SessionListFragment) state[0], (Bundle) state[1], (JoinPoint) state[2]);
        return null;
    }
}
