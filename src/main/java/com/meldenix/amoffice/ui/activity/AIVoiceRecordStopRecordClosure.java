/*
 * Stores an AIVoiceRecordActivity and JoinPoint so that around advice, on proceeding, runs
 * stopRecordAndRecognize_aroundBody2.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AIVoiceRecordStopRecordClosure extends AroundClosure {
    public AIVoiceRecordStopRecordClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The body's result becomes the value the advice gets from proceed, unchanged.
        return AIVoiceRecordActivity.stopRecordAndRecognize_aroundBody2((AIVoiceRecordActivity)state[0], (JoinPoint)state[1]);
    }
}
