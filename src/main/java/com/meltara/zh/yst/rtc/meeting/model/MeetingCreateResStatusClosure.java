/*
 * Closure for MeetingCreateResModel.getStatus: run ignores its arguments, reads the captured
 * model's status and boxes it with intObject so it can return an Object.
 */
package com.meltara.zh.yst.rtc.meeting.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class MeetingCreateResStatusClosure extends AroundClosure {
public MeetingCreateResStatusClosure(Object[] args) {
super(args);
}

@Override
public Object run(Object[] args) {
Object[] state = this.state;
return Conversions.intObject((MeetingCreateResModel.read$status((MeetingCreateResModel) state[0], (JoinPoint) state[1])));
}
}
