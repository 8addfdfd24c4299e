/*
 * Lets around advice proceed into BDVoiceRecordActivity's saveRecord body with the captured
 * activity and join point; run returns null.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SaveRecordClosure extends AroundClosure {
    public SaveRecordClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] state2 = this.state;
        BDVoiceRecordActivity.saveRecord_aroundBody4((BDVoiceRecordActivity) state2[0], (JoinPoint) state2[1]);
        return null;
    }
}
