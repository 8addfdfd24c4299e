/*
 * AspectJ around-closure whose run ignores its arguments, casts state[0] to RtcConfig and state[1]
 * to JoinPoint, and returns what getMeetingId_aroundBody2 gives back.
 */
package com.meltara.zh.yst.rtc.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RtcConfigMeetingIdClosure extends AroundClosure {
   public RtcConfigMeetingIdClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      RtcConfig target = (RtcConfig)state[0];
      return RtcConfig.getMeetingId_aroundBody2(target, (JoinPoint)state[1]);
   }
}
