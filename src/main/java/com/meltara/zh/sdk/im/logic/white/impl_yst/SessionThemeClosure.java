/*
 * Resumes saveSessionThemeBody for AspectJ around-advice and returns its result.
 */
package com.meltara.zh.sdk.im.logic.white.impl_yst;

import com.meltara.zh.sdk.im.api.ext_yst.SessionTheme;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SessionThemeClosure extends AroundClosure {

    public SessionThemeClosure(Object[] state) { super(state); }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        Object r_tv = null;
        // Only the captured state is used: slot 0 is the manager, slot 1 the SessionTheme, slot 2
        // the JoinPoint, and any other order fails its cast.
        r_tv = YstManagerImpl.saveSessionThemeBody(((YstManagerImpl) state[0]), ((SessionTheme) state[1]), ((JoinPoint) state[2]));
        return r_tv;
    }
}
