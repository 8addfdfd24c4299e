/*
 * An AspectJ around-closure: run takes its inputs from the state array given to the constructor
 * and returns the int from MeetingRecordActivityCallback.readLayoutType, boxed by
 * Conversions.intObject.
 */
package com.meltara.zh.yst.rtc.meeting.record;

import com.meltara.zh.sdk.rtc.api.model.RecordParam;

import org.aspectj.runtime.internal.AroundClosure;

public class LayoutTypeClosure extends AroundClosure {
    public LayoutTypeClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The args passed to run are not read; state holds the target in slot 0, the RecordParam
        // in slot 1 and the JoinPoint in slot 2.
        Object[] state =  this.state;
        org.aspectj.lang.JoinPoint thisJoinPoint = (org.aspectj.lang.JoinPoint)state[2];
        RecordParam tmpParam = (RecordParam)state[1];
        MeetingRecordActivityCallback tmpTarget = (MeetingRecordActivityCallback)state[0];
        return org.aspectj.runtime.internal.Conversions.intObject(MeetingRecordActivityCallback.readLayoutType(tmpTarget,tmpParam,thisJoinPoint));
    }
}
