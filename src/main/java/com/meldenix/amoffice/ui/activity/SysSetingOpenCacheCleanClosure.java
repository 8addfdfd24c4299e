/*
 * Holds a SysSetingActivity and JoinPoint so that around advice, on proceeding, runs
 * openCacheClean_aroundBody8.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SysSetingOpenCacheCleanClosure extends AroundClosure {
    public SysSetingOpenCacheCleanClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SysSetingActivity.openCacheClean_aroundBody8((SysSetingActivity) state[0], (JoinPoint)state[1]);
        // Nothing from the call is passed back, so proceed yields null.
        return null;
    }
}
