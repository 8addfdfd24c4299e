package com.meltara.zh.sdk.rtc;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around closure whose state holds manager, String, then join point; the core method's result is
 * returned.
 */
public class StringClosure extends AroundClosure {

    public StringClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return MeetingManagerImpl2.setEncryptionSecretCore((MeetingManagerImpl2) state[0], (String) state[1], (JoinPoint) state[2]);
    }
}
