/*
 * AspectJ around-closure: run ignores its argument array, takes the VideoChatCardData target from
 * state[0] and the JoinPoint from state[1], and returns getmStrMeetingTime_aroundBody12's result.
 */
package com.meltara.zh.yst.rtc.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VideoChatCardDataMeetingTimeClosure extends AroundClosure {
   public VideoChatCardDataMeetingTimeClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      VideoChatCardData target = (VideoChatCardData)state[0];
      return VideoChatCardData.getmStrMeetingTime_aroundBody12(target, (JoinPoint)state[1]);
   }
}
