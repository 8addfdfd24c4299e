/*
 * AspectJ around-closure: run ignores its arguments, reads the VideoChatCardData target from
 * state[0] and JoinPoint from state[1], and boxes the int from getAtLeastEvaluateTime_aroundBody28
 * with Conversions.intObject, since run must return an Object.
 */
package com.meltara.zh.yst.rtc.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class VideoChatCardDataAtLeastEvaluateTimeValueClosure extends AroundClosure {
   public VideoChatCardDataAtLeastEvaluateTimeValueClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      VideoChatCardData target = (VideoChatCardData)state[0];
      return Conversions.intObject(VideoChatCardData.getAtLeastEvaluateTime_aroundBody28(target, (JoinPoint)state[1]));
   }
}
