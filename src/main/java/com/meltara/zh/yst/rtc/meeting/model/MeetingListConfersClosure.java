/*
 * Closure for MeetingListModel.getConfers: run ignores its arguments and returns the captured
 * model's confers list through read$confers.
 */
package com.meltara.zh.yst.rtc.meeting.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MeetingListConfersClosure extends AroundClosure {
public MeetingListConfersClosure(Object[] args) {
super(args);
}

@Override
public Object run(Object[] args) {
Object[] state = this.state;
return (MeetingListModel.read$confers((MeetingListModel) state[0], (JoinPoint) state[1]));
}
}
