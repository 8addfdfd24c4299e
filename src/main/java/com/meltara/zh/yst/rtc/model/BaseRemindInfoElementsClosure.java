/*
 * AspectJ around-closure: run ignores its argument array, reads the BaseRemindInfo target from
 * state[0] and the JoinPoint from state[1], and returns getElements_aroundBody4's result.
 */
package com.meltara.zh.yst.rtc.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BaseRemindInfoElementsClosure extends AroundClosure {
   public BaseRemindInfoElementsClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      BaseRemindInfo target = (BaseRemindInfo)state[0];
      return BaseRemindInfo.getElements_aroundBody4(target, (JoinPoint)state[1]);
   }
}
