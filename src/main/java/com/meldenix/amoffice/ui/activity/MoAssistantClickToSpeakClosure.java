/*
 * AspectJ around-advice closure: run calls MoAssistantActivity.clickToSpeak_aroundBody6 with the
 * captured activity and join point, then boxes the boolean it returns.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class MoAssistantClickToSpeakClosure extends AroundClosure {
    public MoAssistantClickToSpeakClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state[0] must be the activity and state[1] the join point, or the casts throw
        // ClassCastException.
        return Conversions.booleanObject(MoAssistantActivity.clickToSpeak_aroundBody6((MoAssistantActivity) state[0], (JoinPoint) state[1]));
    }
}
