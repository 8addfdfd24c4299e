/*
 * Lets around advice proceed into BDVoiceRecordActivity's pausePlayRecord body: the captured
 * activity and join point go to the static body and run returns null.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PausePlayRecordClosure extends AroundClosure {
    public PausePlayRecordClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] state2 = this.state;
        BDVoiceRecordActivity.pausePlayRecord_aroundBody10((BDVoiceRecordActivity) state2[0], (JoinPoint) state2[1]);
        return null;
    }
}
