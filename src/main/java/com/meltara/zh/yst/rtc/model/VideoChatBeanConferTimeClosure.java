/*
 * AspectJ around-closure: run reads the VideoChatBean target from state[0] and JoinPoint from
 * state[1], and boxes the long from getConferTime_aroundBody10 with Conversions.longObject, since
 * run must return an Object.
 */
package com.meltara.zh.yst.rtc.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class VideoChatBeanConferTimeClosure extends AroundClosure {
   public VideoChatBeanConferTimeClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      VideoChatBean target = (VideoChatBean)state[0];
      return Conversions.longObject(VideoChatBean.getConferTime_aroundBody10(target, (JoinPoint)state[1]));
   }
}
