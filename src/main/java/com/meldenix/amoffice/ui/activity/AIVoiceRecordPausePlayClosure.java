/*
 * When around advice proceeds, it reaches AIVoiceRecordActivity.pausePlayRecord_aroundBody10
 * through this closure, which reuses the activity and JoinPoint held in state.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AIVoiceRecordPausePlayClosure extends AroundClosure {
    public AIVoiceRecordPausePlayClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // State must hold the activity at index 0 and the JoinPoint at index 1, or these casts
        // throw ClassCastException.
        AIVoiceRecordActivity.pausePlayRecord_aroundBody10((AIVoiceRecordActivity)state[0], (JoinPoint)state[1]);
        return null;
    }
}
