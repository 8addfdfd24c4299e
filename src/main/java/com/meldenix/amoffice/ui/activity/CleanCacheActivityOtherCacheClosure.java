/*
 * Lets an AspectJ around advice proceed into CleanCacheActivity's other-cache body: run ignores
 * its argument, takes the activity from state slot 0 and the JoinPoint from slot 1, and returns
 * null.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CleanCacheActivityOtherCacheClosure extends AroundClosure {
    public CleanCacheActivityOtherCacheClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] temp) {
        Object[] tempState = this.state;
        CleanCacheActivity.cleanOtherCache_aroundBody2((CleanCacheActivity) tempState[0], (JoinPoint) tempState[1]);
        return null;
    }
}
