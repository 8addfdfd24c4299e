/*
 * AspectJ around-closure whose run ignores its arguments, casts state[0] to BaseRemindInfo and
 * state[1] to JoinPoint, then returns what getUrl_aroundBody2 gives back.
 */
package com.meltara.zh.yst.rtc.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BaseRemindInfoUrlClosure extends AroundClosure {
   public BaseRemindInfoUrlClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      BaseRemindInfo target = (BaseRemindInfo)state[0];
      return BaseRemindInfo.getUrl_aroundBody2(target, (JoinPoint)state[1]);
   }
}
