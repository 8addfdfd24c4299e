/*
 * Closure for MeetingModel.getStatus: run ignores its arguments, reads the captured model's int
 * status and boxes it with intObject, since run returns an Object.
 */
package com.meltara.zh.yst.rtc.meeting.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class MeetingStatusClosure extends AroundClosure {
public MeetingStatusClosure(Object[] args) {
super(args);
}

@Override
public Object run(Object[] args) {
Object[] state = this.state;
return Conversions.intObject((MeetingModel.read$status((MeetingModel) state[0], (JoinPoint) state[1])));
}
}
