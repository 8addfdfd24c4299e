/*
 * Carries an AIVoiceRecordActivity and its JoinPoint so that AspectJ around advice can proceed
 * into playRecord_aroundBody8.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AIVoiceRecordPlayClosure extends AroundClosure {
    public AIVoiceRecordPlayClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The args handed to run are ignored, and only the array given to the constructor feeds
        // the call.
        Object[] state = this.state;
        AIVoiceRecordActivity.playRecord_aroundBody8((AIVoiceRecordActivity) state[0], (JoinPoint)state[1]);
        return null;
    }
}
