/*
 * Adapts the around-advised getUid body to AroundClosure: state[0] holds the EnableMeetingRecord
 * target and state[1] the join point, and run boxes the long result with Conversions.longObject.
 */
package com.meltara.zh.yst.rtc.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class EnableMeetingRecordUidClosure extends AroundClosure {
	public EnableMeetingRecordUidClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		EnableMeetingRecord target = (EnableMeetingRecord) state[0];

		return Conversions.longObject(EnableMeetingRecord.getUid_aroundBody2(target, (JoinPoint) state[1]));
	}
}
