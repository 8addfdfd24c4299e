/*
 * AspectJ around-closure whose run ignores its arguments, casts state[0] to VideoChatBean and
 * state[1] to JoinPoint, then returns what getConferName_aroundBody4 produces.
 */
package com.meltara.zh.yst.rtc.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VideoChatBeanConferNameClosure extends AroundClosure {
   public VideoChatBeanConferNameClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      VideoChatBean target = (VideoChatBean)state[0];
      return VideoChatBean.getConferName_aroundBody4(target, (JoinPoint)state[1]);
   }
}
