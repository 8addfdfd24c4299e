/*
 * An AspectJ around-closure: run takes the target, RecordParam and JoinPoint from state slots 0 to
 * 2 and returns the int from RecordStatusRunnable.readRecordStatus, boxed for
 * JsonAspect.aroundGetValue.
 */
package com.meltara.zh.yst.rtc.meeting.record;

import com.meltara.zh.sdk.rtc.api.model.RecordParam;

import org.aspectj.runtime.internal.AroundClosure;

public class RecordStatusClosure extends AroundClosure {
    public RecordStatusClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state =  this.state;
        org.aspectj.lang.JoinPoint thisJoinPoint = (org.aspectj.lang.JoinPoint)state[2];
        RecordParam tmpParam = (RecordParam)state[1];
        RecordStatusRunnable tmpTarget = (RecordStatusRunnable)state[0];
        // RecordStatusRunnable.run unboxes this value and compares it with 1.
        return org.aspectj.runtime.internal.Conversions.intObject(RecordStatusRunnable.readRecordStatus(tmpTarget,tmpParam,thisJoinPoint));
    }
}
