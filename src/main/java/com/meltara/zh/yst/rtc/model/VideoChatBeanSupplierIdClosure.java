/*
 * AspectJ around-closure: run ignores its arguments, reads the VideoChatBean target from state[0]
 * and the JoinPoint from state[1], and returns getSupplierId_aroundBody18's result.
 */
package com.meltara.zh.yst.rtc.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VideoChatBeanSupplierIdClosure extends AroundClosure {
   public VideoChatBeanSupplierIdClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      VideoChatBean target = (VideoChatBean)state[0];
      return VideoChatBean.getSupplierId_aroundBody18(target, (JoinPoint)state[1]);
   }
}
