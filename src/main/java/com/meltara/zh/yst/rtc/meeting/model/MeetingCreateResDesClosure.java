/*
 * Closure for MeetingCreateResModel.getDes: run ignores its arguments and returns the des field of
 * the model held in state[0].
 */
package com.meltara.zh.yst.rtc.meeting.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MeetingCreateResDesClosure extends AroundClosure {
public MeetingCreateResDesClosure(Object[] args) {
super(args);
}

@Override
public Object run(Object[] args) {
Object[] state = this.state;
return (MeetingCreateResModel.read$des((MeetingCreateResModel) state[0], (JoinPoint) state[1]));
}
}
