/*
 * AspectJ around-advice closure that runs MoAssistantActivity.switchToMic_aroundBody2 with the
 * activity and join point from its state.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MoAssistantSwitchToMicClosure extends AroundClosure {
    public MoAssistantSwitchToMicClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MoAssistantActivity.switchToMic_aroundBody2((MoAssistantActivity) state[0], (JoinPoint) state[1]);
        // Returns null because the body produces no value for proceed to pass on.
        return null;
    }
}
