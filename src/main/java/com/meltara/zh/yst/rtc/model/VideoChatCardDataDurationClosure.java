/*
 * AspectJ around-closure: run ignores its arguments, takes the VideoChatCardData target from
 * state[0] and the JoinPoint from state[1], and returns getDuration_aroundBody0's result.
 */
package com.meltara.zh.yst.rtc.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VideoChatCardDataDurationClosure extends AroundClosure {
   public VideoChatCardDataDurationClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      VideoChatCardData target = (VideoChatCardData)state[0];
      return VideoChatCardData.getDuration_aroundBody0(target, (JoinPoint)state[1]);
   }
}
