/*
 * Lets around advice proceed into SysSetingActivity.switchLanguage_aroundBody6, handing over the
 * activity, an int argument and the JoinPoint from state.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SysSetingSwitchLanguageClosure extends AroundClosure {
    public SysSetingSwitchLanguageClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The int was stored boxed in state, so Conversions.intValue unboxes it before the call,
        // and the body's result is returned unchanged.
        return SysSetingActivity.switchLanguage_aroundBody6((SysSetingActivity) state[0], Conversions.intValue(state[1]), (JoinPoint)state[2]);
    }
}
