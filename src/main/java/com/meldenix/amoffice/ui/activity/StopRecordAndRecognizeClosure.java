/*
 * Lets around advice proceed into BDVoiceRecordActivity's stopRecordAndRecognize body, passing the
 * captured activity and join point and returning its result.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class StopRecordAndRecognizeClosure extends AroundClosure {
    public StopRecordAndRecognizeClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] state2 = this.state;
        return BDVoiceRecordActivity.stopRecordAndRecognize_aroundBody2((BDVoiceRecordActivity) state2[0], (JoinPoint) state2[1]);
    }
}
