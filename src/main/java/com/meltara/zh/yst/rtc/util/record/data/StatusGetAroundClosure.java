/*
 * Around closure for the status field read: run takes the response, data and join point from its
 * held state and returns readStatus's int, boxed through Conversions.intObject.
 */
package com.meltara.zh.yst.rtc.util.record.data;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class StatusGetAroundClosure extends AroundClosure {
	public StatusGetAroundClosure(Object[] args) {super(args); }
	@Override
	public java.lang.Object run(java.lang.Object[] args) {
		// The order is fixed by GetRecordFileStatusResponse.isRecording; any other order breaks
		// these casts.
		Object[] state = this.state;
		GetRecordFileStatusResponse response = (GetRecordFileStatusResponse) state[0];
		GetRecordFileStatusResponseData data = (GetRecordFileStatusResponseData) state[1];
		JoinPoint thisJoinPoint = (JoinPoint) state[2];
		return Conversions.intObject(GetRecordFileStatusResponse.readStatus(response, data, thisJoinPoint));
	}
}
