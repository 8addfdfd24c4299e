/*
 * Holds the activity and JoinPoint needed for AspectJ around advice to proceed into
 * AIVoiceRecordActivity.saveRecord_aroundBody4.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AIVoiceRecordSaveRecordClosure extends AroundClosure {
    public AIVoiceRecordSaveRecordClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AIVoiceRecordActivity.saveRecord_aroundBody4((AIVoiceRecordActivity)state[0], (JoinPoint)state[1]);
        // Nothing from the call is passed back, so the advice's proceed yields null.
        return null;
    }
}
