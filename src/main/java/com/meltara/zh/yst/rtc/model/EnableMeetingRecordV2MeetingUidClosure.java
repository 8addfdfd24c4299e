/*
 * Adapts getMeetingUid's body to AroundClosure: state[0] holds the EnableMeetingRecordV2 target
 * and state[1] the join point, and run boxes the primitive long result with
 * Conversions.longObject.
 */
package com.meltara.zh.yst.rtc.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class EnableMeetingRecordV2MeetingUidClosure extends AroundClosure {
	public EnableMeetingRecordV2MeetingUidClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;

		EnableMeetingRecordV2 target = (EnableMeetingRecordV2) state[0];
		return Conversions.longObject(EnableMeetingRecordV2.getMeetingUid_aroundBody2(target, (JoinPoint) state[1]));
	}
}
