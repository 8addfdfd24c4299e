/*
 * Lets AspectJ around advice proceed into AIVoiceRecordActivity.giveUpRecord_aroundBody6, using
 * the activity and JoinPoint that the constructor stored in state.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AIVoiceRecordGiveUpClosure extends AroundClosure {
    public AIVoiceRecordGiveUpClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AIVoiceRecordActivity.giveUpRecord_aroundBody6((AIVoiceRecordActivity) state[0], (JoinPoint)state[1]);
        // Any result of the call is dropped, and run reports null to the advice.
        return null;
    }
}
