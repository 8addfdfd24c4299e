/*
 * AspectJ around-advice closure: run rebuilds six arguments from the captured state, unboxing the
 * int and the two booleans, and returns the result of MoAssistantActivity.openWebApp_aroundBody12.
 */
package com.meldenix.amoffice.ui.activity;

import com.meldenix.amofficebase.model.bean.ConfigDataBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class MoAssistantOpenWebAppClosure extends AroundClosure {
    public MoAssistantOpenWebAppClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state order is activity, ConfigDataBean, int, boolean, boolean, join point;
        // Conversions turns the boxed values back into primitives.
        return MoAssistantActivity.openWebApp_aroundBody12((MoAssistantActivity) state[0], (ConfigDataBean) state[1], Conversions.intValue(state[2]), Conversions.booleanValue(state[3]), Conversions.booleanValue(state[4]), (JoinPoint) state[5]);
    }
}
