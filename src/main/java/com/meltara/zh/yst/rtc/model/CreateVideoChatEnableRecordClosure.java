package com.meltara.zh.yst.rtc.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Around closure that replays CreateVideoChatData.getEnableMeetingRecord: state[0] is the target, then the arguments, then the join point.
 */
public class CreateVideoChatEnableRecordClosure extends AroundClosure {
    public CreateVideoChatEnableRecordClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return CreateVideoChatData.getEnableMeetingRecord_aroundBody10((CreateVideoChatData) state[0], (JoinPoint) state[1]);
    }
}
