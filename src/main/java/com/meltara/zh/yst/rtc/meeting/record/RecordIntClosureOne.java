/*
 * An AspectJ AroundClosure whose run calls MeetingVideoRecordPresenter.readLayoutType_aroundBody0
 * and returns that int boxed by Conversions.intObject.
 */
package com.meltara.zh.yst.rtc.meeting.record;

import com.meltara.zh.sdk.rtc.api.model.RecordParam;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class RecordIntClosureOne extends AroundClosure {
    public RecordIntClosureOne(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        // Reads the array given to the constructor, not run's argument; slots 0, 1 and 2 must hold
        // the presenter, the RecordParam and the JoinPoint, or a cast throws.
        return Conversions.intObject(MeetingVideoRecordPresenter.readLayoutType_aroundBody0((MeetingVideoRecordPresenter) this.state[0], (RecordParam) this.state[1], (JoinPoint) this.state[2]));
    }
}
