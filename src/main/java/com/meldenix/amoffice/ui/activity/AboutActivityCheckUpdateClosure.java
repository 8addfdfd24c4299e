/*
 * Lets AspectJ around advice proceed into AboutActivity.checkUpdate_aroundBody0 with the activity
 * and JoinPoint saved in state.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class AboutActivityCheckUpdateClosure extends AroundClosure {
    public AboutActivityCheckUpdateClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Conversions.booleanObject boxes the primitive boolean result, because run must return an
        // Object.
        return Conversions.booleanObject(AboutActivity.checkUpdate_aroundBody0((AboutActivity) state[0], (JoinPoint)state[1]));
    }
}
