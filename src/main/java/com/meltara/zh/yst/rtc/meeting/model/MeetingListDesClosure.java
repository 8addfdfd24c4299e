/*
 * Closure for MeetingListModel.getDes: run ignores its arguments and returns the des string of the
 * model captured in state[0].
 */
package com.meltara.zh.yst.rtc.meeting.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MeetingListDesClosure extends AroundClosure {
public MeetingListDesClosure(Object[] args) {
super(args);
}

@Override
public Object run(Object[] args) {
Object[] state = this.state;
return (MeetingListModel.read$des((MeetingListModel) state[0], (JoinPoint) state[1]));
}
}
