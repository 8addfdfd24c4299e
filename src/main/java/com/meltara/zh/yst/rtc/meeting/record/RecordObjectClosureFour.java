/*
 * An AroundClosure whose run calls MeetingVideoRecordPresenter.readOuterId_aroundBody10 and
 * returns that object unchanged.
 */
package com.meltara.zh.yst.rtc.meeting.record;

import com.meltara.zh.sdk.rtc.api.model.RecordParam;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RecordObjectClosureFour extends AroundClosure {
    public RecordObjectClosureFour(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        // Takes its arguments from the constructor's array in the order presenter, RecordParam,
        // JoinPoint, not from run's parameter.
        return MeetingVideoRecordPresenter.readOuterId_aroundBody10((MeetingVideoRecordPresenter) this.state[0], (RecordParam) this.state[1], (JoinPoint) this.state[2]);
    }
}
