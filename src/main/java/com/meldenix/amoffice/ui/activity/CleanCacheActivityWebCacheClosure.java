/*
 * Lets an AspectJ around advice proceed into CleanCacheActivity's web-cache body: run ignores its
 * argument, takes the activity from state slot 0 and the JoinPoint from slot 1, and returns null.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CleanCacheActivityWebCacheClosure extends AroundClosure {
    public CleanCacheActivityWebCacheClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] temp) {
        Object[] tempState = this.state;
        CleanCacheActivity.cleanWebCache_aroundBody0((CleanCacheActivity) tempState[0], (JoinPoint) tempState[1]);
        return null;
    }
}
