/*
 * AspectJ around-advice closure that runs MoAssistantActivity.closeMoAssistant_aroundBody0 using
 * the activity and join point stored in its state array.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MoAssistantCloseClosure extends AroundClosure {
    public MoAssistantCloseClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MoAssistantActivity.closeMoAssistant_aroundBody0((MoAssistantActivity) state[0], (JoinPoint) state[1]);
        // Returns null because the body produces no value for proceed to pass back.
        return null;
    }
}
