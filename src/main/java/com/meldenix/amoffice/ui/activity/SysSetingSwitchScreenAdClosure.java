/*
 * Holds a SysSetingActivity and JoinPoint so that AspectJ around advice can proceed into
 * switchScreenAD_aroundBody0.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SysSetingSwitchScreenAdClosure extends AroundClosure {
    public SysSetingSwitchScreenAdClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The body's result is handed back to the advice as proceed's value.
        return SysSetingActivity.switchScreenAD_aroundBody0((SysSetingActivity) state[0], (JoinPoint)state[1]);
    }
}
