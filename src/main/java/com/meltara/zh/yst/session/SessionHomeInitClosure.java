/*
 * Lets around advice on SessionHomeFragment.init proceed. The Bundle sits in state slot 1, between
 * the fragment and the join point.
 */
package com.meltara.zh.yst.session;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SessionHomeInitClosure extends AroundClosure {
    public SessionHomeInitClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SessionHomeFragment.init_aroundBody6((SessionHomeFragment) state[0], (Bundle) state[1], (JoinPoint) state[2]);
        // Init returns nothing, so the advice receives null.
        return null;
    }
}
