/*
 * AspectJ around-closure whose run ignores its arguments, casts state[0] to VideoChatBean and
 * state[1] to JoinPoint, then returns what getCreatorName_aroundBody12 gives back.
 */
package com.meltara.zh.yst.rtc.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VideoChatBeanCreatorNameClosure extends AroundClosure {
   public VideoChatBeanCreatorNameClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      VideoChatBean target = (VideoChatBean)state[0];
      return VideoChatBean.getCreatorName_aroundBody12(target, (JoinPoint)state[1]);
   }
}
