/*
 * Lets AspectJ around advice proceed into
 * AIVoiceRecordActivity.startRecordAndRecognize_aroundBody0 with the activity and JoinPoint
 * captured in state.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AIVoiceRecordStartRecordClosure extends AroundClosure {
    public AIVoiceRecordStartRecordClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Unlike the void-style closures, this one passes the body's result straight back as
        // proceed's return value.
        return AIVoiceRecordActivity.startRecordAndRecognize_aroundBody0((AIVoiceRecordActivity)state[0], (JoinPoint)state[1]);
    }
}
