/*
 * Closure for MeetingListModel.getStatus: run ignores its arguments and returns the captured
 * model's status string, with no boxing needed.
 */
package com.meltara.zh.yst.rtc.meeting.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MeetingListStatusClosure extends AroundClosure {
public MeetingListStatusClosure(Object[] args) {
super(args);
}

@Override
public Object run(Object[] args) {
Object[] state = this.state;
return (MeetingListModel.read$status((MeetingListModel) state[0], (JoinPoint) state[1]));
}
}
