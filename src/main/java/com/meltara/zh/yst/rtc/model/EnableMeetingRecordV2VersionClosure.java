/*
 * Adapts getVersion's body to AroundClosure: state[0] holds the EnableMeetingRecordV2 target and
 * state[1] the join point, and run boxes the int result with Conversions.intObject.
 */
package com.meltara.zh.yst.rtc.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class EnableMeetingRecordV2VersionClosure extends AroundClosure {
	public EnableMeetingRecordV2VersionClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		EnableMeetingRecordV2 target = (EnableMeetingRecordV2) state[0];
		return Conversions.intObject(EnableMeetingRecordV2.getVersion_aroundBody12(target, (JoinPoint) state[1]));
	}
}
