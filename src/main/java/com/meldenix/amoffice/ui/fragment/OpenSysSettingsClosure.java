/*
 * AspectJ around closure for SetFragment.openSysSettings: run ignores its parameter, casts stored
 * slots 0 and 1 to fragment and join point, and always returns null.
 */
package com.meldenix.amoffice.ui.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OpenSysSettingsClosure extends AroundClosure {
    public OpenSysSettingsClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] state) {
        Object[] state1 = this.state;
        SetFragment.openSysSettings_aroundBody6((SetFragment)state1[0], (JoinPoint)state1[1]);
        return null;
    }
}
