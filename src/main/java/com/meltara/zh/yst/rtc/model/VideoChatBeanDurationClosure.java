/*
 * AspectJ around-closure: run reads the VideoChatBean target from state[0] and JoinPoint from
 * state[1], and boxes the int from getDuration_aroundBody8 with Conversions.intObject, since run
 * must return an Object.
 */
package com.meltara.zh.yst.rtc.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class VideoChatBeanDurationClosure extends AroundClosure {
   public VideoChatBeanDurationClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      VideoChatBean target = (VideoChatBean)state[0];
      return Conversions.intObject(VideoChatBean.getDuration_aroundBody8(target, (JoinPoint)state[1]));
   }
}
