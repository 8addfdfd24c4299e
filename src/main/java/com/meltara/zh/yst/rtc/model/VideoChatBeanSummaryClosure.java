/*
 * AspectJ around-closure whose run ignores its arguments, casts state[0] to VideoChatBean and
 * state[1] to JoinPoint, and returns getSummary_aroundBody6's result.
 */
package com.meltara.zh.yst.rtc.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VideoChatBeanSummaryClosure extends AroundClosure {
   public VideoChatBeanSummaryClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      VideoChatBean target = (VideoChatBean)state[0];
      return VideoChatBean.getSummary_aroundBody6(target, (JoinPoint)state[1]);
   }
}
