/*
 * Closure for MeetingCreateResModel.getConferId: run ignores its arguments and returns the
 * conferId of the model held in state[0], via read$conferId.
 */
package com.meltara.zh.yst.rtc.meeting.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MeetingCreateResConferIdClosure extends AroundClosure {
public MeetingCreateResConferIdClosure(Object[] args) {
super(args);
}

@Override
public Object run(Object[] args) {
Object[] state = this.state;
return (MeetingCreateResModel.read$conferId((MeetingCreateResModel) state[0], (JoinPoint) state[1]));
}
}
