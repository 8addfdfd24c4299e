/*
 * AspectJ around-closure whose run ignores its arguments, casts state[0] to VideoChatBean and
 * state[1] to JoinPoint, and returns getUrl_aroundBody0's result.
 */
package com.meltara.zh.yst.rtc.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VideoChatBeanUrlClosure extends AroundClosure {
   public VideoChatBeanUrlClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      VideoChatBean target = (VideoChatBean)state[0];
      return VideoChatBean.getUrl_aroundBody0(target, (JoinPoint)state[1]);
   }
}
