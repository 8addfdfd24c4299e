/*
 * Lets an around advice proceed into getUserName's body: run takes the EnableMeetingRecord target
 * from state[0] and the join point from state[1], and returns the result as is.
 */
package com.meltara.zh.yst.rtc.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class EnableMeetingRecordUserNameClosure2 extends AroundClosure {
	public EnableMeetingRecordUserNameClosure2(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;

		EnableMeetingRecord target = (EnableMeetingRecord) state[0];

		return EnableMeetingRecord.getUserName_aroundBody4(target, (JoinPoint) state[1]);
	}
}
