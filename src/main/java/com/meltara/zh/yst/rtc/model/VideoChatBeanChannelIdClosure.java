/*
 * AspectJ around-closure: run ignores its arguments, reads the VideoChatBean target from state[0]
 * and the JoinPoint from state[1], and returns getChannelId_aroundBody16's result.
 */
package com.meltara.zh.yst.rtc.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VideoChatBeanChannelIdClosure extends AroundClosure {
   public VideoChatBeanChannelIdClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      VideoChatBean target = (VideoChatBean)state[0];
      return VideoChatBean.getChannelId_aroundBody16(target, (JoinPoint)state[1]);
   }
}
