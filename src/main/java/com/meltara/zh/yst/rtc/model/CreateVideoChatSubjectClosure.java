package com.meltara.zh.yst.rtc.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Around closure that replays CreateVideoChatData.getStrVideoChatSubject: state[0] is the target, then the arguments, then the join point.
 */
public class CreateVideoChatSubjectClosure extends AroundClosure {
    public CreateVideoChatSubjectClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return CreateVideoChatData.getStrVideoChatSubject_aroundBody2((CreateVideoChatData) state[0], (JoinPoint) state[1]);
    }
}
