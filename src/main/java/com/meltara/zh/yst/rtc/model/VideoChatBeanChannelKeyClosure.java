/*
 * AspectJ around-closure whose run ignores its arguments, casts state[0] to VideoChatBean and
 * state[1] to JoinPoint, then returns what getChannelKey_aroundBody22 gives back.
 */
package com.meltara.zh.yst.rtc.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VideoChatBeanChannelKeyClosure extends AroundClosure {
   public VideoChatBeanChannelKeyClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      VideoChatBean target = (VideoChatBean)state[0];
      return VideoChatBean.getChannelKey_aroundBody22(target, (JoinPoint)state[1]);
   }
}
