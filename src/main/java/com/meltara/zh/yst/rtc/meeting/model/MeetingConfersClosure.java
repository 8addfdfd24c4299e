/*
 * Closure for MeetingModel.getConfers: run ignores its arguments and returns the captured model's
 * confer field, a single VideoChatBean, through read$confers.
 */
package com.meltara.zh.yst.rtc.meeting.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MeetingConfersClosure extends AroundClosure {
public MeetingConfersClosure(Object[] args) {
super(args);
}

@Override
public Object run(Object[] args) {
Object[] state = this.state;
return (MeetingModel.read$confers((MeetingModel) state[0], (JoinPoint) state[1]));
}
}
