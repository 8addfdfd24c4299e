/*
 * Lets around advice on SessionListFragment.onConfigurationChanged proceed, handing the stored
 * Configuration to the wrapped body together with the fragment and join point.
 */
package com.meltara.zh.yst.session;

import android.content.res.Configuration;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SessionListOnConfigurationChangedClosure extends AroundClosure {
    public SessionListOnConfigurationChangedClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SessionListFragment.onConfigurationChanged_aroundBody30((SessionListFragment) state[0], (Configuration) state[1], (JoinPoint) state[2]);
        return null;
    }
}
