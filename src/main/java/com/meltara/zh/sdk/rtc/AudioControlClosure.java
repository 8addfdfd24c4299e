/*
 * AroundClosure subclass whose run() calls MeetingManagerImpl2.audioControlerBody with the state
 * array's contents in order: instance, uid String, RtcAudioType action and JoinPoint, and returns
 * that result.
 */
package com.meltara.zh.sdk.rtc;

import com.meltara.zh.sdk.rtc.api.model.RtcAudioType;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AudioControlClosure extends AroundClosure {
    public AudioControlClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return MeetingManagerImpl2.audioControlerBody((MeetingManagerImpl2) state[0], (String) state[1], (RtcAudioType) state[2], (JoinPoint) state[3]);
    }
}
