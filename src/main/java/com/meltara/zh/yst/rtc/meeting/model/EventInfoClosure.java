/*
 * Closure that getEventInfo hands to JsonAspect: run ignores its arguments and returns the
 * eventInfo field of the captured bean.
 */
package com.meltara.zh.yst.rtc.meeting.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class EventInfoClosure extends AroundClosure {
public EventInfoClosure(Object[] args) {
super(args);
}

@Override
public Object run(Object[] args) {
Object[] state = this.state;
return (EventBean.read$eventInfo((EventBean) state[0], (JoinPoint) state[1]));
}
}
