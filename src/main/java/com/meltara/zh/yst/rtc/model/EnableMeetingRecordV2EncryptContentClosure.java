/*
 * Wraps getEncryptContent's body as an AroundClosure: run casts state[0] to the
 * EnableMeetingRecordV2 target, passes state[1] as the join point and returns the result directly.
 */
package com.meltara.zh.yst.rtc.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class EnableMeetingRecordV2EncryptContentClosure extends AroundClosure {
	public EnableMeetingRecordV2EncryptContentClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		EnableMeetingRecordV2 target = (EnableMeetingRecordV2) state[0];

		return EnableMeetingRecordV2.getEncryptContent_aroundBody14(target, (JoinPoint) state[1]);
	}
}
