/*
 * AspectJ around-advice closure: run invokes MoAssistantActivity.speechSwitch_aroundBody10 with
 * the activity and join point from its state and returns that call's result.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MoAssistantSpeechSwitchClosure extends AroundClosure {
    public MoAssistantSpeechSwitchClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The casts rely on the state holding the activity first and the join point second.
        return MoAssistantActivity.speechSwitch_aroundBody10((MoAssistantActivity) state[0], (JoinPoint) state[1]);
    }
}
