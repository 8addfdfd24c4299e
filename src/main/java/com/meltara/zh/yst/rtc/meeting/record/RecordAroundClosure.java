/*
 * An AspectJ around-closure; run ignores its own arguments, casts the first three stored state
 * slots, passes them to MeetingRecordActivity$3.readLayoutTypeForOk and boxes the int result
 * through Conversions.intObject.
 */
package com.meltara.zh.yst.rtc.meeting.record;

import com.meltara.zh.sdk.rtc.api.model.RecordParam;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class RecordAroundClosure extends AroundClosure {
    public RecordAroundClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return Conversions.intObject(MeetingRecordActivity$3.readLayoutTypeForOk((MeetingRecordActivity$3) state[0], (RecordParam) state[1], (JoinPoint) state[2]));
    }
}
