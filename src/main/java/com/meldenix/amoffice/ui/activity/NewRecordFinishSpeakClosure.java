/*
 * AspectJ around-advice closure that calls NewRecordActivity.finishSpeak_aroundBody0 with the
 * activity and join point held in its state array.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NewRecordFinishSpeakClosure extends AroundClosure {
    public NewRecordFinishSpeakClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        NewRecordActivity.finishSpeak_aroundBody0((NewRecordActivity) state[0], (JoinPoint) state[1]);
        // Returns null because the body produces no value for proceed.
        return null;
    }
}
