/*
 * AspectJ around-advice closure that calls NewRecordActivity.cancelSpeak_aroundBody2 with the
 * activity and join point captured in its state.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NewRecordCancelSpeakClosure extends AroundClosure {
    public NewRecordCancelSpeakClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        NewRecordActivity.cancelSpeak_aroundBody2((NewRecordActivity) state[0], (JoinPoint) state[1]);
        // The body produces no value, so proceed gets null back.
        return null;
    }
}
