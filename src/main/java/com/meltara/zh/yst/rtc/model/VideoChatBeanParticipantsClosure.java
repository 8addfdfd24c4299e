/*
 * AspectJ around-closure: run ignores its arguments, takes the VideoChatBean target from state[0]
 * and the JoinPoint from state[1], and returns getParticipants_aroundBody24's result.
 */
package com.meltara.zh.yst.rtc.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VideoChatBeanParticipantsClosure extends AroundClosure {
   public VideoChatBeanParticipantsClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      VideoChatBean target = (VideoChatBean)state[0];
      return VideoChatBean.getParticipants_aroundBody24(target, (JoinPoint)state[1]);
   }
}
