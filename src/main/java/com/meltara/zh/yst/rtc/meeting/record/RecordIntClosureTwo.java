/*
 * An AroundClosure whose run calls MeetingVideoRecordPresenter.readLayoutTypeFromCheck_aroundBody6
 * and returns that int boxed as an object by Conversions.intObject.
 */
package com.meltara.zh.yst.rtc.meeting.record;

import com.meltara.zh.sdk.rtc.api.model.RecordParam;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class RecordIntClosureTwo extends AroundClosure {
    public RecordIntClosureTwo(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        // Uses the constructor's array, ignoring run's argument; the order must be presenter,
        // RecordParam, JoinPoint, or ClassCastException is thrown before the call.
        return Conversions.intObject(MeetingVideoRecordPresenter.readLayoutTypeFromCheck_aroundBody6((MeetingVideoRecordPresenter) this.state[0], (RecordParam) this.state[1], (JoinPoint) this.state[2]));
    }
}
