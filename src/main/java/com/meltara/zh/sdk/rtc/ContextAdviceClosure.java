/*
 * AroundClosure subclass whose run() returns MeetingManagerImpl2.fetchLocalVideoBody applied to
 * the instance, Android Context and JoinPoint held in state[0] to state[2].
 */
package com.meltara.zh.sdk.rtc;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ContextAdviceClosure extends AroundClosure {
    public ContextAdviceClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return MeetingManagerImpl2.fetchLocalVideoBody((MeetingManagerImpl2) state[0], (Context) state[1], (JoinPoint) state[2]);
    }
}
