/*
 * Lets around advice on SessionHomeFragment.onConfigurationChanged proceed, handing the stored
 * Configuration to the wrapped body together with the fragment and join point.
 */
package com.meltara.zh.yst.session;

import android.content.res.Configuration;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SessionHomeOnConfigurationChangedClosure extends AroundClosure {
    public SessionHomeOnConfigurationChangedClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SessionHomeFragment.onConfigurationChanged_aroundBody44((SessionHomeFragment) state[0], (Configuration) state[1], (JoinPoint) state[2]);
        // The wrapped body is void, so the advice receives null.
        return null;
    }
}
