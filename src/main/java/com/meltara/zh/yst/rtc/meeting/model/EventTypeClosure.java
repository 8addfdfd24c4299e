/*
 * Closure for getEventType: run ignores its arguments, reads the captured bean's eventType and
 * boxes it, since run must return an Object.
 */
package com.meltara.zh.yst.rtc.meeting.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class EventTypeClosure extends AroundClosure {
public EventTypeClosure(Object[] args) {
super(args);
}

@Override
public Object run(Object[] args) {
Object[] state = this.state;
return Conversions.intObject((EventBean.read$eventType((EventBean) state[0], (JoinPoint) state[1])));
}
}
